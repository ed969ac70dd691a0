/*
 * Contract for playing a sound named by a single string.
 */
package com.briraren.bancosonidos.utils;

public interface MediaPlayerInterface {
    void playSound(String s);
}
