/*
 * Starts the game on Android with the device recorder and media player, then checks the two
 * runtime permissions and asks for any that are missing. The result is kept in the shared flag
 * Saves.ALL_PERMISSIONS, which other code reads, and a toast reports it once the user answers.
 */
package com.briraren.bancosonidos;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.briraren.bancosonidos.utils.Saves;
import com.briraren.bancosonidos.utils.Strings;

/**
 * Actividad que arranca el juego en Android y pide los permisos de grabar y de escribir en el
 * almacenamiento externo.
 */
public class AndroidLauncher extends AndroidApplication {

    private static final int PERMISSIONS_REQUEST = 1;
    private static final String[] PERMISSIONS = {android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize(new BancoSonido(new RecordMethod(), new MediaPlayerMethod(this)),
                new AndroidApplicationConfiguration());
        // The flag starts true and drops to false at the first permission not yet granted, so the
        // request below runs only when at least one is missing.
        Saves.ALL_PERMISSIONS = true;
        for (String permission : PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                Saves.ALL_PERMISSIONS = false;
            }
        }
        if (!Saves.ALL_PERMISSIONS) {
            requestPermissions(PERMISSIONS, PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grantResults array whose length differs from PERMISSIONS, such as an empty one, counts
        // as denied before the loop runs. For example, {GRANTED, DENIED} passes the length check,
        // and then the loop sets the flag to false.
        Saves.ALL_PERMISSIONS = grantResults.length == PERMISSIONS.length;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Saves.ALL_PERMISSIONS = false;
            }
        }
        Strings strings = new Strings();
        Toast.makeText(this, Saves.ALL_PERMISSIONS ? strings.ALL_PERMISSION_GRANT : strings.SOME_PERMISION_DENIED,
                Toast.LENGTH_LONG).show();
    }
}
