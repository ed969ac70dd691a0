/*
 * Plays three short UI sounds taken from the shared AssetManager once, at construction. It must be
 * built only after loading has finished, since AssetManager.get throws for an asset that is not
 * yet loaded.
 */
package com.briraren.bancosonidos.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.briraren.bancosonidos.BancoSonido;

public class Sonidos {

    private Sound menuSound;
    private Sound saveSound;
    private Sound selectSound;
    private final BancoSonido game = (BancoSonido) Gdx.app.getApplicationListener();
    private final AssetManager assetManager = game.getAssetManager();

    public Sonidos(){
        GetAssets();
    }

    public void PlayMenuSound()
    {
        menuSound.play();
    }

    public void PlaySelectSound(){
        selectSound.play();
    }

    public void PlaySaveSound(){
        saveSound.play();
    }

    // Obtener los sonidos del AssetManager
    private void GetAssets(){
        menuSound=assetManager.get("data/sounds/abrir_cerrar_menu.mp3", Sound.class);
        selectSound=assetManager.get("data/sounds/menu_select.mp3",Sound.class);
        // The save cue reuses correct.mp3; wrong and countdown are not fetched here.
        saveSound=assetManager.get("data/sounds/correct.mp3", Sound.class);
    }
}
