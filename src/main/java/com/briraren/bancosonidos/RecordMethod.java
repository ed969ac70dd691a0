package com.briraren.bancosonidos;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.utils.ShortArray;
import com.briraren.bancosonidos.utils.RecordInterface;
import com.briraren.bancosonidos.utils.Saves;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Graba el microfono con el AudioRecorder de libGDX mientras se mantiene pulsado y, al soltar, deja
 * un WAV PCM de 16 bits llamado Saves.RECORD_NAME_STRING en Saves.RECORD_DIRECTORY.
 */
public class RecordMethod implements RecordInterface {

    private static final int SAMPLE_RATE = 44100;
    private final ShortArray samples = new ShortArray();
    private AudioRecorder recorder;
    private Thread thread;
    private volatile boolean recording;

    @Override
    public void startRecording() {
        Saves.RECORD_DIRECTORY = Gdx.files.getExternalStoragePath() + "Soundboard";
        Saves.RECORD_NAME_STRING = "grabacion.wav";
        samples.clear();
        recorder = Gdx.audio.newAudioRecorder(SAMPLE_RATE, true);
        recording = true;
        // read() espera a que el buffer se llene, asi que se lee en otro hilo; 1024 muestras caben
        // en el buffer de 4096 bytes de la linea de Java Sound del escritorio
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                short[] buffer = new short[1024];
                while (recording) {
                    recorder.read(buffer, 0, buffer.length);
                    samples.addAll(buffer);
                }
            }
        });
        thread.start();
    }

    @Override
    public void stopRecording() {
        recording = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        recorder.dispose();
        int dataSize = samples.size * 2;
        ByteBuffer wav = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes()).putInt(dataSize);
        for (int i = 0; i < samples.size; i++) {
            wav.putShort(samples.get(i));
        }
        Gdx.files.absolute(Saves.RECORD_DIRECTORY + "/" + Saves.RECORD_NAME_STRING).writeBytes(wav.array(), false);
    }
}
