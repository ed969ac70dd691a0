package com.briraren.bancosonidos;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.briraren.bancosonidos.utils.MediaPlayerInterface;
import com.briraren.bancosonidos.utils.Saves;

/**
 * Arranque de escritorio (LWJGL3). El escritorio no pide permisos en tiempo de ejecucion y no tiene
 * MediaPlayer de Android: reproduce el archivo con Music de libGDX.
 */
public class DesktopLauncher {

    public static void main(String[] arg) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Banco de Sonidos");
        config.setWindowedMode(1280, 800);
        Saves.ALL_PERMISSIONS = true;
        new Lwjgl3Application(new BancoSonido(new RecordMethod(), new MediaPlayerInterface() {
            @Override
            public void playSound(String s) {
                Gdx.audio.newMusic(Gdx.files.absolute(s)).play();
            }
        }), config);
    }
}
