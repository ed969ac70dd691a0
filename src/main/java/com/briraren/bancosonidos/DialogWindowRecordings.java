/*
 * Confirmation dialog for deleting one recording from the Soundboard folder in external storage,
 * picked by its position among that folder's files. It shows the caller's text beside a close
 * image, with an "Eliminar" button below. Closing swaps the dialog for a new ExploradorWavWindow.
 * Eliminar first deletes the file at fileIndex and then does the same swap, changing no
 * preference. GetAssets runs first because the text, the layout and the listeners all use the
 * widgets it creates.
 */
package com.briraren.bancosonidos;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.briraren.bancosonidos.utils.Sonidos;

public class DialogWindowRecordings extends Window
{
    private Image closeImage;

    private TextButton seleccionarTextButton;
    private Label windowTittle;

    private Sonidos sonidos;
    /**
     * Counts only files, not folders, inside Soundboard, in FileHandle.list() order; 0 is the
     * first file.
     */
    private int index;



    DialogWindowRecordings(String title, WindowStyle windowStyle, final PantallaInicio pantallaInicio, String text, int fileIndex)
    {
        super(title, windowStyle);

        sonidos = new Sonidos();
        index = fileIndex;

        GetAssets();

        // Placed at x 500, y 400 in stage coordinates with a 1000 by 500 size; defaults().pad(20)
        // then adds 20 around every cell.
        setBounds(500,400,1000 ,500);
        defaults().pad(20);

        windowTittle.setText(text);

        // expandX gives the label column the spare width, so the close image sits toward the right
        // edge.
        add(windowTittle).expandX().width(900);
        add(closeImage).align(Align.right).width(100).height(100);

        row();

        add(seleccionarTextButton);

        Listeners(pantallaInicio, windowStyle);
    }

    private void Listeners(final PantallaInicio pantallaInicio, final WindowStyle windowStyle)
    {
        closeImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Listener de la imagen de cerrar, escuchara el click y cerrará la ventana

                sonidos.PlaySelectSound();
                // The dialog is removed before the explorer is added, so the explorer opens
                // without this dialog still showing.
                remove();
                pantallaInicio.addActor( new ExploradorWavWindow("",windowStyle,pantallaInicio));

            }
        });

        seleccionarTextButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                sonidos.PlaySelectSound();


                // The path is built by appending "/Soundboard/" to the external storage root.
                FileHandle directorioActual = new FileHandle(Gdx.files.getExternalStoragePath()+"/Soundboard/");

                Array<FileHandle> listaArchivos = new Array<FileHandle>();

                // Solo se cuentan los ficheros, no los directorios
                for (int i = 0; i < directorioActual.list().length; i++) {
                    // Example: entries [clip1.wav, sub, clip2.wav] give listaArchivos [clip1.wav,
                    // clip2.wav], so index 0 deletes clip1.wav.
                    if (!directorioActual.list()[i].isDirectory()) {

                        listaArchivos.add(directorioActual.list()[i]);
                    }
                }

                // Array.get throws IndexOutOfBoundsException when index is not below the count of
                // files found; in that case nothing after this line runs, so the dialog is neither
                // removed nor replaced.
                listaArchivos.get(index).delete();

                remove();
                pantallaInicio.addActor(new ExploradorWavWindow("", windowStyle, pantallaInicio));
            }
        });

    }



    private void GetAssets()
    {
        // The cast holds because the running ApplicationListener is BancoSonido; the AssetManager
        // it returns must already hold the font and the atlas.
        BancoSonido game = (BancoSonido) Gdx.app.getApplicationListener();
        AssetManager assetManager = game.getAssetManager(); // Obtenemos el asset manager


        // Cargamos la fuente (Comprobar si se puede cargar una unica vez en el assetmanager en vez de en cada uno de los objetos)
        BitmapFont font = assetManager.get("data/fonts/FreeSans.ttf", BitmapFont.class);
        TextureAtlas texturesAtlas;

        texturesAtlas = assetManager.get("data/img/ninedrawables/ninepatches2.atlas", TextureAtlas.class);
        TextureAtlas.AtlasRegion closeTexture = texturesAtlas.findRegion("buttonwrong2");

        closeImage = new Image(new TextureRegionDrawable(new TextureRegion(closeTexture)));

        // Creamos un Label y le agregamos la fuente
        LabelStyle labelStyle;
        labelStyle = new LabelStyle(font, Color.BLACK);

        windowTittle = new Label("", labelStyle);

        Label[] labels = {windowTittle};

        // loop de los label.
        for (Label label : labels)
        {
            label.setWrap(true); // los texto hacen wrap del tamaño de la celda.
        }

        windowTittle.setAlignment(Align.center); // l label se alinea al centro

        // The "boton_enviar" region is read as a nine-patch, so the button background stretches to
        // fit its text.
        NinePatch textBotonBackground = texturesAtlas.createPatch("boton_enviar");

        NinePatchDrawable textButtonDrawable = new NinePatchDrawable(textBotonBackground);

        // Estilos para el button Texto
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle(textButtonDrawable, textButtonDrawable, textButtonDrawable, font); // texture, texture, texture, font
        textButtonStyle.fontColor = Color.BLACK;


        seleccionarTextButton = new TextButton("Eliminar" , textButtonStyle);

    }
    }
