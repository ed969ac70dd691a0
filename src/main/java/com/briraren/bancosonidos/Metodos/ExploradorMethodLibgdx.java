package com.briraren.bancosonidos.Metodos;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.briraren.bancosonidos.utils.Saves;

/**
 * Lists one directory into two parallel arrays: display names and full paths. Entries are matched
 * by index, so a selected position indexes both.
 */
public class ExploradorMethodLibgdx {

    private Array<String> listaNombresArchivos;
    private Array<String> listaRutasArchivos;
    /**
     * The "../" entry is offered only when the requested path is not exactly this string. The
     * trailing separator counts in that comparison.
     */
    private String directorioRaiz = Gdx.files.getExternalStoragePath();
    private boolean isNoFile = false;
    private boolean isAudio = false;

    public void verArchivosDirectorio(String rutaDirectorio) {

        System.out.println(rutaDirectorio + " " + directorioRaiz);
        // inicializa Array
        listaNombresArchivos = new Array<>();
        listaRutasArchivos = new Array<>();

        // Directorio actual
        FileHandle directorioActual = new FileHandle(rutaDirectorio);

        // Lista los archivos del directorio pasado como argumento
        FileHandle[] listaArchivos = directorioActual.list();

        // Start index for naming paths. It skips the first slot when its name "../" was already
        // added.
        int x = 0;

        //Si el path no es igual al de inicio agregar .. para ir un directorio hacia atras
        if (!rutaDirectorio.equals(directorioRaiz)) {

            // Agrega  un directorio hacia atras -->>
            listaNombresArchivos.add("../");
            listaRutasArchivos.add(directorioActual.parent().path());
            x = 1;
        }

        // Pasar los archivos a la Array listaRutasArchivos
        for (FileHandle archivo : listaArchivos) {
            listaRutasArchivos.add(archivo.path());
        }

        // Ordenar el Array alfabeticamente
        listaRutasArchivos.sort();


        // si el archivo es directorio agregarle "/" al principio
        for (int i = x; i < listaRutasArchivos.size; i++) {
            FileHandle archivo = new FileHandle(listaRutasArchivos.get(i));
            // Directories get a leading "/" so the list shows them apart from files.
            if (!archivo.isDirectory()) {
                listaNombresArchivos.add(archivo.name());
            } else {
                listaNombresArchivos.add("/" + archivo.name());
            }
        }

        // An empty directory gets one placeholder entry whose path is the directory itself.
        // Selecting it re-lists that directory.
        if (listaArchivos.length < 1) {
            listaNombresArchivos.add("No hay ningun archivo");
            listaRutasArchivos.add(rutaDirectorio);
        }
    }

    /**
     * Flags are reset on every call. Position must be below listaRutasArchivos.size, or Array.get
     * throws.
     */
    public void seleccionarArchivos(int position) {

        isNoFile = false;
        isAudio = false;

        FileHandle archivo = new FileHandle(listaRutasArchivos.get(position));

        // Only all-lower or all-upper extensions count as audio, so "Mp3" is ignored. The choice
        // is published through the static Saves fields.
        if (archivo.isDirectory() == false) {
            //Si el archivo es un audio
            if (archivo.extension().endsWith("mp3") ||
                    archivo.extension().endsWith("wav") ||
                    archivo.extension().endsWith("ogg") ||
                    archivo.extension().endsWith("MP3") ||
                    archivo.extension().endsWith("WAV") ||
                    archivo.extension().endsWith("OGG")) {
                Saves.FILE_PATH = archivo.path();
                Saves.FILE_PATH_NAME = archivo.name();
                isAudio = true;

            }
        } else /*Si el archivo es un directorio listar su contenido*/ {
            isNoFile = true;
            // Re-lists in place and replaces both arrays, so earlier positions no longer apply.
            verArchivosDirectorio(listaRutasArchivos.get(position) + "/");
        }
    }

    public boolean isNoFile() {
        return isNoFile;
    }

    public boolean isAudio() {
        return isAudio;
    }

    /**
     * Returns the live array. It is replaced, not cleared, on each listing.
     */
    public Array<String> listaNombreArchivos() {
        return listaNombresArchivos;
    }

    public Array<String> listaRutaArchivos() {
        return listaRutasArchivos;
    }

    public String directorio() {
        return directorioRaiz;
    }

}
