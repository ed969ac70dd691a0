package com.briraren.bancosonidos.utils;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;

/**
 * Cambia las pantallas del juego; una sola instancia para toda la aplicacion.
 */
public class ScreenManager {

    private static ScreenManager instance;
    private Game game;

    private ScreenManager() {
    }

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public void initialize(Game game) {
        this.game = game;
    }

    // Construye y muestra la nueva pantalla, y libera la anterior
    public void showScreen(ScreenEnum screenEnum, Object... params) {
        Screen currentScreen = game.getScreen();
        AbstractScreen newScreen = screenEnum.getScreen(params);
        newScreen.buildStage();
        game.setScreen(newScreen);
        if (currentScreen != null) {
            currentScreen.dispose();
        }
    }
}
