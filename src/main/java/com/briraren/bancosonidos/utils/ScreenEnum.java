/*
 * Each constant builds a new screen on every getScreen call and ignores params; the splash screen
 * switches to PANTALLAINICIO once assets finish loading.
 */
package com.briraren.bancosonidos.utils;

import com.briraren.bancosonidos.PantallaInicio;

// define las pantallas del juego
public enum ScreenEnum {

    SPLASH_SCREEN {
        public AbstractScreen getScreen(Object... params) {
            return new SplashScreen();
        }
    },

    PANTALLAINICIO {
        public AbstractScreen getScreen(Object... params) {
            return new PantallaInicio();
        }
    };

    public abstract AbstractScreen getScreen(Object... params);



}
