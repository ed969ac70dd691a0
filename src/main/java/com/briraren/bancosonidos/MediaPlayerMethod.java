package com.briraren.bancosonidos;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.PresetReverb;
import android.net.Uri;

import com.briraren.bancosonidos.utils.MediaPlayerInterface;

import java.io.File;

public class MediaPlayerMethod implements MediaPlayerInterface {

    private Context context;

    /**
     * @param context contexto
     */
    public MediaPlayerMethod(Context context) {
        this.context = context;
    }

    @Override
    public void playSound(String ruta) {
        // ruta must be a file MediaPlayer can open; create returns null otherwise.
        MediaPlayer mp=MediaPlayer.create(context,Uri.fromFile(new File(ruta)));
        // Audio session 0 is the output mix, which auxiliary effects must use.
        final PresetReverb efect=new PresetReverb(1, 0);
        efect.setPreset(PresetReverb.PRESET_LARGEHALL);
        efect.setEnabled(true);
        mp.attachAuxEffect(efect.getId());
        // A send level of 1 routes the full signal into the reverb.
        mp.setAuxEffectSendLevel(1f);
        // Player and reverb are released once the sound ends, so they do not pile up.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
                efect.release();
            }
        });
        mp.start();
    }

}
