/*
 * Game subclass at the root of the app. It owns one AssetManager and the recording and media
 * player interfaces passed to its constructor, and exposes each through a getter. On create it
 * seeds default preferences the first time, then hands screens to ScreenManager and opens the
 * splash screen.
 */
package com.briraren.bancosonidos;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.briraren.bancosonidos.utils.MediaPlayerInterface;
import com.briraren.bancosonidos.utils.RecordInterface;
import com.briraren.bancosonidos.utils.ScreenEnum;
import com.briraren.bancosonidos.utils.ScreenManager;

public class BancoSonido extends Game
{
    /**
     * There is one instance for the whole app; windows cast Gdx.app.getApplicationListener() to
     * BancoSonido and read it through getAssetManager, so they share what it has loaded.
     */
    private final AssetManager assetManager = new AssetManager(); // Creamos el assetmanager

    private RecordInterface recordInterface;
    private MediaPlayerInterface mediaPlayerInterface;


    public BancoSonido(RecordInterface recordInterface, MediaPlayerInterface mediaPlayerInterface)
    {
        this.recordInterface = recordInterface;
        this.mediaPlayerInterface = mediaPlayerInterface;
    }


    @Override
    public void create ()
    {
        final Preferences prefs = Gdx.app.getPreferences( ".preferencesBancoSonidos" );

        // prefs.get() returns every stored key, so it is empty only before anything was written;
        // flush writes the defaults to disk.
        if( prefs.get().isEmpty() )
        {

            prefs.putBoolean("firstTime", true);
            prefs.putString("proyecto", "");
            prefs.flush();
        }


        ScreenManager.getInstance().initialize(this);
        ScreenManager.getInstance().showScreen(ScreenEnum.SPLASH_SCREEN);
    }


   // ** Devuelve el AssetManager para admistrar su uso, desde cualquier lugar de la aplicacion	 **
    public AssetManager getAssetManager()
    {
       return assetManager;
	}

    public RecordInterface recordInterface()
    {
        return recordInterface;
    }

    public MediaPlayerInterface mediaPlayerInterface()
    {
        return mediaPlayerInterface;
    }


}
