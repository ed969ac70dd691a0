/*
 * Shows a file browser window that starts at the external storage root, with all listing and
 * navigation handed to an ExploradorMethodLibgdx helper. When the select button is pressed, the
 * current paths are read, the selected index is passed to the helper, and the list is refilled
 * from the helper's new name listing. An audio choice opens PonerNombreArchivo, and any other file
 * shows the noAudio message; otherwise the window stays open on the new listing. The close image
 * goes back to EditarSonidosWindow or AgregarSonidoWindow, depending on pantallaInicio.editSound.
 */
package com.briraren.bancosonidos;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.briraren.bancosonidos.Metodos.ExploradorMethodLibgdx;
import com.briraren.bancosonidos.utils.Sonidos;
import com.briraren.bancosonidos.utils.Strings;

class ExploradorWindow extends Window {

    private Sonidos sonidos = new Sonidos();

    private Label carpetaActual;
    private BitmapFont font;
    private Label windowTittle;

    private Drawable drawableBackground;
    private Drawable drawableScroll;

    private Image closeImage;

    private List list;

    private TextButton seleccionarTextButton;

    /**
     * Holds the browsing state; every name, path and audio check shown in this window comes from
     * it.
     */
    private ExploradorMethodLibgdx exploradorMethod;

    /**
     * The path shown in carpetaActual; it starts at the external storage root and changes only
     * when the helper reports a selection as not a file.
     */
    private String rutaDirectorio;

    /**
     * GetAssets must run first, because it creates exploradorMethod and lists the first directory,
     * and ScrollPane reads that listing when the layout is built.
     */
    ExploradorWindow(String tittle, WindowStyle windowStyle, final PantallaInicio pantallaInicio) {
        super(tittle, windowStyle);

        GetAssets();

        rutaDirectorio = Gdx.files.getExternalStoragePath();
        carpetaActual.setText("Estás en: " + rutaDirectorio);

        setBounds(300, 50, 1400, 1100);

        add(windowTittle).pad(20).align(Align.center).expandX().width(1000);
        add(closeImage).pad(20).padRight(20).align(Align.right).width(100).height(100);
        row();
        // carpetaActual is cell index 2 (0 title, 1 close image, 2 path label, 3 scroll pane, 4
        // button); the select listener refers to it by that index.
        add(carpetaActual).width(1000).pad(20).colspan(2);
        row();
        add(ScrollPane()).colspan(2).expand().width(1000).pad(20);
        row();
        add(seleccionarTextButton).colspan(2).pad(20);

        Listeners(pantallaInicio, windowStyle);
    }

    private void Listeners(final PantallaInicio pantallaInicio, final WindowStyle windowStyle) {
        closeImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sonidos.PlaySelectSound();
                // editSound chooses the window to return to; the edit window is rebuilt from the
                // values kept on pantallaInicio.
                if (pantallaInicio.editSound) {
                    pantallaInicio.addActor(new EditarSonidosWindow("", windowStyle, pantallaInicio,
                            pantallaInicio.integerSound,
                            pantallaInicio.colorBack,
                            pantallaInicio.colorTex,
                            pantallaInicio.nameP,
                            pantallaInicio.pathP,
                            pantallaInicio.stringMapPublic,
                            pantallaInicio.colorBackString,
                            pantallaInicio.colorTextStringP));
                    remove();
                } else {
                    pantallaInicio.addActor(new AgregarSonidoWindow("", windowStyle, pantallaInicio));
                    remove();
                }
            }
        });

        seleccionarTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sonidos.PlaySelectSound();

                // The paths are read before seleccionarArchivos is called, so the selected index
                // is looked up in the listing that was on screen.
                Array<String> listaRutas = new Array<>();
                for (String lista : exploradorMethod.listaRutaArchivos()) {
                    listaRutas.add(lista);
                }

                // Lo seleccionamos
                exploradorMethod.seleccionarArchivos(list.getSelectedIndex());

                // Si no es un archivo
                if (exploradorMethod.isNoFile()) {
                    // For example, if the list shows Music and song.wav and index 0 is picked
                    // while isNoFile is true, rutaDirectorio becomes the path at listaRutas index
                    // 0.
                    rutaDirectorio = listaRutas.get(list.getSelectedIndex());
                }

                // Obtenemos el nombre de los archivos
                Array<String> listaArchivos = new Array<>();
                for (String lista : exploradorMethod.listaNombreArchivos()) {
                    listaArchivos.add(lista);
                }

                // The list is refilled after the selection, so it shows whatever the helper lists
                // now.
                list.setItems(listaArchivos);
                carpetaActual.setText(new Strings().youare + " " + rutaDirectorio);
                // Puts the same label back into cell 2, so the row shows the updated path text.
                getCells().get(2).setActor(carpetaActual);

                // Si es un audio
                if (exploradorMethod.isAudio()) {
                    pantallaInicio.addActor(new PonerNombreArchivo("", windowStyle, pantallaInicio));
                    remove();
                } else if (!exploradorMethod.isNoFile()) {
                    pantallaInicio.addActor(new MensajeWindow("", windowStyle, pantallaInicio,
                            new Strings().noAudio, 1));
                    remove();
                }
            }
        });
    }

    /**
     * Fills the list from the helper's current names before wrapping it; the style and scroll
     * setup are the same as in ExploradorWavWindow.
     */
    private ScrollPane ScrollPane() {
        Array<String> listaArchivos = new Array<>();
        for (String lista : exploradorMethod.listaNombreArchivos()) {
            listaArchivos.add(lista);
        }
        list.setItems(listaArchivos);
        ScrollPane scrollPaneArchivosWav = new ScrollPane(list);
        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle(
                null,
                null,
                null,
                drawableBackground,
                drawableScroll
        );
        scrollPaneArchivosWav.setStyle(scrollPaneStyle);
        scrollPaneArchivosWav.setFadeScrollBars(false);
        scrollPaneArchivosWav.setScrollingDisabled(true, false);
        return scrollPaneArchivosWav;
    }

    /**
     * The selected row shows white text on a stretched blue strip, and the other rows show black
     * text.
     */
    private List.ListStyle EditableStyle() {
        Pixmap tableBackgroundPixmap = new Pixmap(20, 1, Pixmap.Format.RGBA8888);
        tableBackgroundPixmap.setColor(Color.BLUE);
        tableBackgroundPixmap.fill();
        Drawable listBackground = new TextureRegionDrawable(
                new TextureRegion(
                        new Texture(tableBackgroundPixmap)
                )
        );
        tableBackgroundPixmap.dispose();
        return new List.ListStyle(font, Color.WHITE, Color.BLACK, listBackground);
    }

    /**
     * Besides the fonts, drawables and button, this creates the explorer helper last and lists its
     * starting directory.
     */
    private void GetAssets() {
        final BancoSonido game = (BancoSonido) Gdx.app.getApplicationListener();
        AssetManager assetManager = game.getAssetManager();

        font = assetManager.get("data/fonts/FreeSans.ttf", BitmapFont.class);

        TextureAtlas backgroundWindowAtlas = assetManager.get("data/img/ninedrawables/ninepatches.atlas", TextureAtlas.class);
        TextureAtlas texturesAtlas = assetManager.get("data/img/ninedrawables/ninepatches2.atlas", TextureAtlas.class);
        TextureAtlas.AtlasRegion closeTexture = texturesAtlas.findRegion("buttonwrong2");
        closeImage = new Image(new TextureRegionDrawable(new TextureRegion(closeTexture)));

        // Poner labels con wrap
        final Label.LabelStyle labelStyleBlack = new Label.LabelStyle(font, Color.BLACK);
        windowTittle = new Label(new Strings().exploradorArchivos, labelStyleBlack);
        carpetaActual = new Label("", labelStyleBlack);

        for (Label label : new Label[]{windowTittle, carpetaActual}) {
            label.setWrap(true);
        }

        // Scale de labels
        for (Label label : new Label[]{}) {
            label.setFontScale(0.75f);
        }

        // Escalar un poco mas de titulo
        windowTittle.setFontScale(1.5f);
        windowTittle.setAlignment(Align.center);

        // Transparente
        Pixmap tableBackgroundPixmap = new Pixmap(20, 1, Pixmap.Format.RGBA8888);
        tableBackgroundPixmap.setColor(0, 0, 0, 0);
        tableBackgroundPixmap.fill();
        tableBackgroundPixmap.dispose();

        // Barra de scroll
        Pixmap scrollbarsPixmap = new Pixmap(20, 1, Pixmap.Format.RGBA8888);
        scrollbarsPixmap.setColor(0, 0, 0, 0.5f);
        scrollbarsPixmap.fill();
        drawableScroll = new TextureRegionDrawable(new TextureRegion(new Texture(scrollbarsPixmap)));
        scrollbarsPixmap.dispose();

        // Fondo translucido blanco
        Pixmap knobPixmap = new Pixmap(20, 1, Pixmap.Format.RGBA8888);
        knobPixmap.setColor(1, 1, 1, 0.5f);
        knobPixmap.fill();
        drawableBackground = new TextureRegionDrawable(new TextureRegion(new Texture(knobPixmap)));
        knobPixmap.dispose();

        list = new List<>(EditableStyle());

        // Botones
        NinePatch textBotonBackground = texturesAtlas.createPatch("boton_enviar");
        NinePatchDrawable textButtonDrawable = new NinePatchDrawable(textBotonBackground);

        NinePatch textBotonBackgroundCancel = backgroundWindowAtlas.createPatch("cuadrorojo");
        NinePatchDrawable textButtonDrawableCancel = new NinePatchDrawable(textBotonBackgroundCancel);

        // TextButtonStyle
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle(
                textButtonDrawable,
                textButtonDrawable,
                textButtonDrawable,
                font
        );
        TextButton.TextButtonStyle textButtonStyleCancel = new TextButton.TextButtonStyle(
                textButtonDrawableCancel,
                textButtonDrawableCancel,
                textButtonDrawableCancel,
                font
        );
        textButtonStyle.fontColor = Color.BLACK;
        textButtonStyleCancel.fontColor = Color.WHITE;
        seleccionarTextButton = new TextButton(new Strings().select, textButtonStyle);

        exploradorMethod = new ExploradorMethodLibgdx();

        // Ruta de los archivos del directorio actual
        exploradorMethod.verArchivosDirectorio(exploradorMethod.directorio());
    }
}
