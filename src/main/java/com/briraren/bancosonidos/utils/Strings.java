/*
 * Loads the localized UI texts for the device's default locale from the data/i18n/MyBundle bundle
 * into public fields that other code reads directly. Each field starts as an empty string, so any
 * text whose lookup is not reached stays empty rather than null. All lookups happen in the
 * constructor, so one instance is enough, and a new instance is needed to pick up a different
 * default locale.
 */
package com.briraren.bancosonidos.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

public class Strings {

    public String demo1 = "";
    public String demo2 = "";
    public String demo3 = "";
    public String demo4 = "";
    public String agregarSonido = "";
    public String exploradorArchivos = "";
    public String select = "";
    public String youare = "";
    public String noAudio = "";
    public String ponerNombre = "";
    public String tablaColores = "";
    public String audioProblem = "";
    public String newProjectButton = "";
    public String creditos = "";
    public String texto = "";
    public String delete = "";
    public String savedProjects = "";
    public String noExiste = "";
    public String ask1 = "";
    public String ask2 = "";
    public String editButton = "";
    public String cancelButton = "";
    public String demoModeEdition = "";
    public String problemAudioFile = "";
    public String recordInstructions = "";
    public String recording = "";
    public String permissionsMessages = "";
    public String permissionsTitle = "";
    public String recordings = "";
     // Textos para Permissions
    public String WRITE_EXTERNAL_STORAGE = "";
    public String RECORD_AUDIO = "";
    public String SOME_PERMISION_DENIED = "";
    public String ALL_PERMISSION_GRANT = "";
    /**
     * The only text field with no initializer, so it stays null if the lookups stop before its own
     * line.
     */
    public String ACCES_MESSAGE;

    public Strings() {
        FileHandle baseFileHandle = Gdx.files.internal("data/i18n/MyBundle");
        // createBundle picks the properties file closest to the locale and falls back to the base
        // MyBundle file; it sits outside the try, so a missing bundle throws from the constructor.
        I18NBundle myBundle = I18NBundle.createBundle(baseFileHandle, Locale.getDefault());
        // One try covers every lookup, so the first missing key throws and every later field keeps
        // its empty default; for example, if ask1 is missing, ask2 through recordings all stay
        // empty.
        try {

            demo1 = myBundle.format("demo1");
            demo2 = myBundle.format("demo2");
            demo3 = myBundle.format("demo3");

            demo4 = myBundle.format("demo4");
            agregarSonido = myBundle.format("agregarSonido");
            exploradorArchivos = myBundle.format("exploradorArchivos");
            select = myBundle.format("select");
            youare = myBundle.format("youare");
            noAudio = myBundle.format("noAudio");
            ponerNombre = myBundle.format("ponerNombre");
            tablaColores = myBundle.format("tablaColores");
            audioProblem = myBundle.format("audioProblem");
            newProjectButton = myBundle.format("newProjectButton");
            creditos = myBundle.format("creditos");
            texto = myBundle.format("texto");
            // The key names here differ from some field names, such as delete reading deleteButton
            // and recordings reading recordingsFolder.
            delete = myBundle.format("deleteButton");
            savedProjects = myBundle.format("savedProjects");
            noExiste = myBundle.format("noExiste");
            ask1 = myBundle.format("ask1");
            ask2 = myBundle.format("ask2");
            editButton = myBundle.format("editButton");
            cancelButton = myBundle.format("cancelButton");
            demoModeEdition = myBundle.format("demoModeEdition");
            problemAudioFile = myBundle.format("problemAudioFile");
            recordInstructions = myBundle.format("recordInstructions");
            recording = myBundle.format("recording");

            permissionsMessages = myBundle.format("permissionsMessages");
            permissionsTitle = myBundle.format("permissionsTitle");
            WRITE_EXTERNAL_STORAGE = myBundle.format("writeExternalStorage");
            RECORD_AUDIO = myBundle.format("recordAudio");
            ACCES_MESSAGE = myBundle.format("accesMessage");
            SOME_PERMISION_DENIED = myBundle.format("somePermissionDenied");
            ALL_PERMISSION_GRANT = myBundle.format("allPermissionsGrant");
            recordings = myBundle.format("recordingsFolder");

        } catch (Exception e) {
            // Only logs under the Strings tag, so construction still completes with partly filled
            // texts.
            Gdx.app.error("Strings", "MyBundle", e);
        }
    }
}
