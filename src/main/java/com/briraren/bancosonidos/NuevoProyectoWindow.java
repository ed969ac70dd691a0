/*
 * Builds the dialog for saving a project. It shows a title, a close icon, a name field, an empty
 * message cell, a hidden overwrite button, a scrolling list of the project names already in local
 * storage, and a save icon. The constructor must run GetAssets first, because the layout and the
 * listeners use the widgets it creates. Saving stores the typed name in Saves.PROYECTO_NAME. It
 * then either saves at once or puts an overwrite prompt into table cell 3. The overwrite button
 * reads that same static name back, and a focus change on the name field removes the prompt again.
 */
package com.briraren.bancosonidos;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.briraren.bancosonidos.utils.Saves;
import com.briraren.bancosonidos.utils.Sonidos;

class NuevoProyectoWindow extends Window {


    private Image closeImage, saveImage;
    private TextField textField;
    private Label tittleWindow;
    private List list;
    private FileHandle fileHandle;
    private Sonidos sonidos = new Sonidos();
    private BitmapFont font;
    private Label.LabelStyle labelStyle;
    /**
     * Static, so every instance shares these values. GetAssets sets them to 1.5 times the folder
     * texture size: a 100x80 texture gives 150x120, and the save icon cell then becomes 100 wide
     * and 120 high.
     */
    private static float TextureWidth, TextureHeight;
    private TextButton sobreescribirTextButton;

    /**
     * Ventana que recibe el usuario cuando desea salvar el proyecto. Se dispone de un textField para escribir el nombre del proyecto y un scroll interno para visualizar los proyectos existentes.
     *
     * @param title         titulo de ventana
     * @param windowStyle   estilo de ventana
     * @param pantallaInicio pantalla de referencia para guardar el proyecto
     */
    NuevoProyectoWindow(String title, WindowStyle windowStyle, final PantallaInicio pantallaInicio) {
        super(title, windowStyle);

        GetAssets();

        // Fixed position and size in stage units: bottom-left corner at (250,100), 1400 wide and
        // 1000 high.
        setBounds(250,100,1400,1000);

        // Cells are numbered in the order they are added: 0 title, 1 close icon, 2 text field, 3
        // empty cell, 4 overwrite button, 5 list, 6 save icon. The listeners refer to cell 3 by
        // this index.
        add(tittleWindow).pad(20).expandX().padBottom(50);
        add(closeImage).pad(20).width(100).height(100);
        row();
        add(textField).pad(20).expand().fillX().padRight(100).padLeft(100).padBottom(100).padTop(30).colspan(2);
        row();
        // Empty placeholder cell, index 3, that receives the "already exists" label when the
        // chosen name is taken.
        add().pad(20).colspan(2).align(Align.top);
        row();
        add(sobreescribirTextButton).pad(20).colspan(2);
        row();
        // scrollPane() fills the list created in GetAssets. The list is read once here and is not
        // refreshed while the window is open.
        add(scrollPane()).pad(20).expand().align(Align.top).height(200);
        row();
        add(saveImage).width(TextureWidth-50).height(TextureHeight).pad(20).align(Align.right).expandX().colspan(2);

        Listeners(pantallaInicio);

    }

    /**
     * Listeners de la ventana
     * @param pantallaInicio pantalla donde se guarda el proyecto
     */
    private void Listeners(final PantallaInicio pantallaInicio) {

        textField.addListener(new FocusListener(){
            @Override
            public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean b) {
                super.keyboardFocusChanged(event, actor, b);
                // This runs on both focus gain and focus loss. It removes any overwrite prompt and
                // hides the button, so after editing the name the user has to press save again
                // before an overwrite is offered.
                getCells().get(3).clearActor();
                sobreescribirTextButton.setVisible(false);
                if (!b) {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
            }
        });

        saveImage.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                sonidos.PlaySelectSound();
                // With an empty name the click only plays the select sound and nothing is saved.
                if (!textField.getText().equals("")){
                // The name is stored before the existence check because the overwrite button later
                // rebuilds the file path from Saves.PROYECTO_NAME, not from the text field.
                Saves.PROYECTO_NAME = textField.getText();
                // Resolves to "<name>.xml" in local storage, the same directory that scrollPane()
                // lists. For example, typing "demo" targets demo.xml.
                fileHandle = Gdx.files.local(Saves.PROYECTO_NAME + ".xml");
                if (!fileHandle.exists()) {
                    pantallaInicio.guardarProyecto(pantallaInicio,fileHandle);
                    remove();
                } else {
                    getCells().get(3).setActor(new Label("Un proyecto con el mismo nombre ya existe\n" +
                            "¿Desea sobreescribirlo?",labelStyle));
                    sobreescribirTextButton.setVisible(true);

                }
                    // This is reached on every non-empty save attempt, including when only the
                    // overwrite prompt is shown. The flag is written and flushed only while it is
                    // still true.
                    Preferences prefs = Gdx.app.getPreferences(".preferencesBancoSonidos");
                    if (prefs.getBoolean("firstTime")) {
                        prefs.putBoolean("firstTime", false);
                        prefs.flush();
                }

               }
            }
        });


        closeImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                remove();
                pantallaInicio.setupBoolean = true;
            }
        });


        sobreescribirTextButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                sonidos.PlaySelectSound();

                fileHandle = Gdx.files.local(Saves.PROYECTO_NAME + ".xml");
                // The existing file is deleted first, so guardarProyecto writes to a path that no
                // longer holds the old project.
                fileHandle.delete();//borramos el proyecto en caso de existir

                // A fresh handle for the same path is passed to the save routine.
                fileHandle = Gdx.files.local(Saves.PROYECTO_NAME + ".xml");
                pantallaInicio.guardarProyecto(pantallaInicio,fileHandle);
                remove();
            }
        });

    }

    /**
     * scrollpane interno para visualiar los proyectos
     * @return scrollpane con la lista de proyectos
     */
    private ScrollPane scrollPane() {

        //creamos un array con todos los objetos de la carpeta local (android donde se guarda la aplicacion)
        FileHandle directorioActual = new FileHandle(Gdx.files.getLocalStoragePath());

        //creamos un array para guardar todos los archivos (luego seran filtrados los de tipo xml que son los proyectos guardados
        Array<FileHandle> listaArchivos = new Array<>();
        // Collects only the plain files at the top level of local storage; subdirectories are
        // skipped and not searched.
        for (int i = 0; i < directorioActual.list().length; i++) {
            FileHandle archivo = directorioActual.list()[i];
            if (!archivo.isDirectory()) {
                listaArchivos.add(archivo);
            }
        }

        //creamos un array filtrado solo con los archivos de tipo xml (proyectos)
        Array<String> stringArray = new Array<>();
        for (FileHandle archivo : listaArchivos) {
            // Only the name without its extension is shown, so demo.xml appears in the list as
            // "demo".
            if (archivo.extension().endsWith("xml")) {
                stringArray.add(archivo.nameWithoutExtension());
            }
        }

        list.setItems(stringArray);

        return new ScrollPane(list);
    }


    /**
     * estilo NO editable de la lista de elementos (lista de proyectos)
     * @return estilo no editable de la lista
     */
    private List.ListStyle NonEditableStyle() {

        // A 20x1 fully transparent pixmap serves as the list background. The Texture takes its own
        // copy of the pixel data, so the pixmap can be disposed straight after.
        Pixmap pm0 = new Pixmap(20, 1, Pixmap.Format.RGBA8888);
        Color color = new Color(0, 0, 0, 0);
        pm0.setColor(color);
        pm0.fill();

        Drawable listBackground = new TextureRegionDrawable(new TextureRegion(new Texture(pm0)));
        pm0.dispose();

        // Selected and unselected items both use black text, so a selection does not change the
        // text colour.
        return new List.ListStyle(font, Color.BLACK, Color.BLACK, listBackground);

    }

    private void GetAssets() {

        // Every asset requested below must already be loaded into the game's AssetManager;
        // AssetManager.get fails for an asset that is not loaded.
        BancoSonido game = (BancoSonido) Gdx.app.getApplicationListener();
        AssetManager assetManager = game.getAssetManager();

        TextureAtlas texturesAtlas =  assetManager.get("data/img/ninedrawables/ninepatches2.atlas",
                TextureAtlas.class);

        TextureAtlas background = assetManager.get("data/img/ninedrawables/ninepatches.atlas",
                TextureAtlas.class);

        font = assetManager.get("data/fonts/FreeSans.ttf", BitmapFont.class);

        labelStyle = new Label.LabelStyle(font, Color.BLACK);

        tittleWindow = new Label("Guardar proyecto", labelStyle);
        tittleWindow.setFontScale(2f);
        tittleWindow.setAlignment(Align.center);

        TextureAtlas.AtlasRegion textureRegionCloseButton = texturesAtlas.findRegion("buttonwrong2");

        Texture folderTexture = assetManager.get("data/img/folder.png", Texture.class);
        Texture saveTexture = assetManager.get("data/img/save.png", Texture.class);

        saveImage = new Image(saveTexture);

        closeImage = new Image(textureRegionCloseButton);

        NinePatch textBotonBackground = texturesAtlas.createPatch("boton_enviar");
        NinePatchDrawable textButtonDrawable = new NinePatchDrawable(textBotonBackground);
        // The same nine-patch is used for the up, down and checked states, so the button looks the
        // same when pressed.
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle(textButtonDrawable, textButtonDrawable, textButtonDrawable, font);
        textButtonStyle.fontColor = Color.BLACK;
        sobreescribirTextButton = new TextButton("Sobreescribir", textButtonStyle);
        // Stays hidden until the save icon finds a file that already exists.
        sobreescribirTextButton.setVisible(false);

        NinePatch textAreaBackground = texturesAtlas.createPatch("fondogrisclaro");

        TextureAtlas.AtlasRegion cursorTexture = background.findRegion("cursor");
        Drawable cursor = new TextureRegionDrawable(new TextureRegion(cursorTexture));
        NinePatchDrawable textAreaDrawable = new NinePatchDrawable(textAreaBackground);

        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle(font, Color.BLACK, cursor, cursor, textAreaDrawable);

        textField = new TextField("", textFieldStyle);

        // Names are limited to 15 characters, not counting the ".xml" added when saving.
        textField.setMaxLength(15);

        list = new List(NonEditableStyle());

        TextureWidth = folderTexture.getWidth() * 1.5f;
        TextureHeight = folderTexture.getHeight() * 1.5f;

    }

}
