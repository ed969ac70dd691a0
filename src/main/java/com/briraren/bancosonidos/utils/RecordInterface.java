/*
 * Contract with two calls that start and stop audio recording.
 */
package com.briraren.bancosonidos.utils;

public interface RecordInterface {
    void startRecording();
    void stopRecording();
}
