/*
 * Queues every image atlas, texture, sound and FreeType font the app uses onto the shared
 * AssetManager owned by the running BancoSonido listener, then lets a caller poll until loading
 * finishes. LoadAssetsManager must run once before AssetsLoaded is polled; SplashScreen calls it
 * in buildStage and then polls on each render. Other classes, such as Sonidos, later fetch these
 * assets by the same path strings, so a path renamed here must change there too.
 */
package com.briraren.bancosonidos.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.briraren.bancosonidos.BancoSonido;

class AssetsManager {

    /**
     * Resolved when the instance is created, so Gdx.app must already be running and its listener
     * must be a BancoSonido, or the cast throws ClassCastException.
     */
    private final BancoSonido game = (BancoSonido) Gdx.app.getApplicationListener();
    private final AssetManager assetManager = game.getAssetManager();
    private FileHandleResolver resolver = new InternalFileHandleResolver();



    //LOAD TO THE ASSETMANAGER ALL THE GAME ASSETS
    void LoadAssetsManager()
    {
        assetManager.load("data/img/ninedrawables/ninepatches2.atlas", TextureAtlas.class);
        assetManager.load("data/img/ninedrawables/ninepatches.atlas", TextureAtlas.class);

        assetManager.load("data/img/microphone.png", Texture.class);

        assetManager.load("data/img/papelera.png", Texture.class);
        assetManager.load("data/img/agregar.png", Texture.class);
        assetManager.load("data/img/folder.png", Texture.class);
        assetManager.load("data/img/save.png", Texture.class);

        assetManager.load("data/img/musica.png", Texture.class);
        assetManager.load("data/img/sonido.png", Texture.class);
        assetManager.load("data/img/play.png", Texture.class);

        assetManager.load("data/img/pause.png", Texture.class);
        assetManager.load("data/img/interruptor.png", Texture.class);

        assetManager.load("data/img/start.png", Texture.class);
        assetManager.load("data/img/loop.png", Texture.class);

        // CheckBoxes
        assetManager.load("data/img/Checkboxempy.png", Texture.class);
        assetManager.load("data/img/CheckboxFull.png", Texture.class);

        assetManager.load("data/img/edit.png", Texture.class);
        assetManager.load("data/img/setup.png", Texture.class);

        assetManager.load("data/img/mas.png", Texture.class);
        assetManager.load("data/img/menos.png", Texture.class);


        // Cargar sonidos
        assetManager.load("data/sounds/menu_select.mp3", Sound.class);
        assetManager.load("data/sounds/abrir_cerrar_menu.mp3", Sound.class);
        assetManager.load("data/sounds/wrong.mp3", Sound.class);
        assetManager.load("data/sounds/correct.mp3", Sound.class);
        assetManager.load("data/sounds/countdown.mp3", Sound.class);

        // Set up and load the font file with freetypefont loader
        assetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        // Registered only for BitmapFont paths ending in .ttf, and before the font load below, so
        // that load goes through FreeType instead of the default font loader.
        assetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));

        FreetypeFontLoader.FreeTypeFontLoaderParameter myNormFont = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        myNormFont.fontFileName = "data/fonts/FreeSans.ttf";
        // Glyphs are rasterized once at 35 pixels.
        myNormFont.fontParameters.size = 35;
        assetManager.load("data/fonts/FreeSans.ttf", BitmapFont.class, myNormFont);
    }

    //VERIFY IF THE ASSETSMANAGER LOADED ALL THE GAME ASSETS
    boolean AssetsLoaded()
    {
        // Each call does a slice of the queued loading and returns false until the queue is empty;
        // with nothing queued it returns true at once, so polling before LoadAssetsManager reports
        // done.
        return assetManager.update();
    }

}
