/*
 * Lists the saved projects, which are the .xml files in the application's local storage folder,
 * and lets the user load or delete one. GetAssets builds the font, styles, buttons and list
 * contents. The constructor then lays out the title, the close button, a scroll pane around the
 * list and the two buttons, and Listeners attaches their handlers. Select clears every sound held
 * by PantallaInicio and Saves, reads the chosen file's sonido elements, and recreates each sound
 * with a new Music; it then stores the project name in preferences and in Saves.PROYECTO_NAME.
 * Delete passes the chosen name and index to DialogWindow for confirmation.
 */
package com.briraren.bancosonidos;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.briraren.bancosonidos.utils.Saves;
import com.briraren.bancosonidos.utils.Sonidos;
import com.briraren.bancosonidos.utils.Strings;

class ExploradorLocalWindow extends Window{
	private  Label windowTittle, carpetaActual;
	private Sonidos sonidos=new Sonidos();
	private Image closeImage;
	private TextButton seleccionarTextButton, borrarTextButton;
	private BitmapFont font;
	private List list;
	/**
	 * Project files found by GetAssets. listaArchivosString holds their names without extension in
	 * the same order, and that is the order the list shows.
	 */
	private Array<FileHandle> listaArchivos;
	private Array<String> listaArchivosString =new Array<>();
	private Drawable drawableScroll, drawableBackground;


    ExploradorLocalWindow(String titulo, final WindowStyle skin, final PantallaInicio pantallaInicio){
		super (titulo, skin);

		GetAssets();
		// Local storage is the folder GetAssets scans for projects and the folder select opens the
		// chosen file from.
		String rutaDirectorio= Gdx.files.getLocalStoragePath();
		carpetaActual.setText("Est\u00e1s en: "+rutaDirectorio);

		this.setBounds(300, 50, 1400,1100);
		this.add(windowTittle).pad(20).align(Align.center).expandX().width(1000);
		this.add(closeImage).pad(20).padRight(20).align(Align.right).width(100).height(100);

		this.row();
        // colspan 2 spans the title and close-button columns of the first row. This becomes the
        // window's third cell, which the delete handler later replaces by index.
        this.add(ScrollPane()).colspan(2).expand().width(1000).pad(20);

        this.row();
        Table table = new Table();
        table.defaults().pad(20).width(225).height(100);
        table.add(seleccionarTextButton);
        table.add(borrarTextButton);
		this.add(table).pad(20).colspan(2);


        Listeners(pantallaInicio, skin);

    }

    private void Listeners(final PantallaInicio pantallaInicio, final WindowStyle skin){
        // Only requests a setup and removes the window; no project data changes.
        closeImage.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                sonidos.PlaySelectSound();
                pantallaInicio.setupBoolean=true;
                remove();
            }
        });

        borrarTextButton.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                // With no project files there is nothing to select, so the click does nothing.
                if(listaArchivosString.size!=0) {
                    sonidos.PlaySelectSound();
                    try{
                        for (FileHandle archivo : listaArchivos) {
                            listaArchivosString.add(archivo.nameWithoutExtension());
                        }
                        remove();
                        // The selected name is placed between the ask1 and ask2 texts and passed
                        // to DialogWindow together with its index in the list.
                        pantallaInicio.addActor(new DialogWindow("", skin, pantallaInicio,
                                new Strings().ask1 + "\n" + list.getSelected().toString() + "\n" + new Strings().ask2, list.getSelectedIndex()));
                        // The names are rebuilt from listaArchivos, and then the list and a new
                        // scroll pane in cell index 2 show them.
                        listaArchivosString.clear();
                        for (FileHandle archivo : listaArchivos) {
                            listaArchivosString.add(archivo.nameWithoutExtension());
                        }
                        list.setItems(listaArchivosString);
                        getCells().get(2).setActor(ScrollPane());
                    }catch(Exception e){
                    // Any exception, such as there being no selection, shows the noExiste message
                    // and closes this window.
                    pantallaInicio.addActor(new MensajeLocalWindow("", skin, pantallaInicio,
                                new Strings().noExiste));
                        remove();
                    }
                }
            }
        });

        seleccionarTextButton.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                if(listaArchivosString.size!=0) {
                    sonidos.PlaySelectSound();
                    try {
                        // Everything from the current project is cleared first: both rows, the key
                        // array, the sound map, each Music (disposed before the array is emptied)
                        // and both path arrays in Saves.
                        pantallaInicio.rowsMap.get("firstRow").clear();
                        pantallaInicio.rowsMap.get("secondRow").clear();
                        pantallaInicio.integerArray.clear();
                        pantallaInicio.getNuevoSonidoMap().clear();
                        for (Music temp : pantallaInicio.MusicArray()) {
                            temp.dispose();
                        }
                        pantallaInicio.MusicArray().clear();
                        Saves.FILE_PATH_ARRAY.clear();
                        Saves.FILE_PATH_NAME_ARRAY.clear();
                        pantallaInicio.tittleLabel.setText(list.getSelected().toString());
                        XmlReader xmlReader = new XmlReader();
                        // The file is the selected name plus .xml in local storage, the same
                        // folder GetAssets listed.
                        XmlReader.Element rootN = xmlReader.parse(Gdx.files.local(list.getSelected().toString() + ".xml"));
                        Array<XmlReader.Element> elementoHijo = rootN.getChildrenByName("sonido");
                        // The count comes from the size attribute of the first sonido element, not
                        // from the number of elements. A file with no sonido element makes get(0)
                        // throw. A size larger than the element count makes get(i) throw once i
                        // passes the last element. Both cases end in the catch below, with the old
                        // project already cleared.
                        int size = Integer.parseInt(elementoHijo.get(0).getAttribute("size"));
                        for (int i = 0; i < size; i++) {
                            // Each element must supply ID, both colours as strings, name, path,
                            // stringMap, pathName and sliderValue; a missing attribute makes
                            // getAttribute throw.
                            int ID = Integer.parseInt(elementoHijo.get(i).getAttribute("ID"));
                            String colorBack = elementoHijo.get(i).getAttribute("ColorBackground");
                            String colorTex = elementoHijo.get(i).getAttribute("ColorText");
                            String name = elementoHijo.get(i).getAttribute("name");
                            String path = elementoHijo.get(i).getAttribute("path");
                            String stringMap = elementoHijo.get(i).getAttribute("stringMap");
                            String pathName = elementoHijo.get(i).getAttribute("pathName");
                            String progressBarPosition = elementoHijo.get(i).getAttribute("sliderValue");
                                // The Music is opened before the tile is added, so a path that
                                // cannot be opened stops the load before this sound enters the
                                // map. Sounds read earlier stay loaded.
                                Music temp = Gdx.audio.newMusic(pantallaInicio.soundFile(path));
                                pantallaInicio.agregarSonidoFromFile(ID, pantallaInicio.parseColor(colorBack), name, pantallaInicio.parseColor(colorTex), temp, stringMap, pathName, path, colorBack, colorTex, progressBarPosition);
                                // MusicArray and the two Saves arrays grow in the same order, so
                                // position i in each refers to the i-th sound of the file.
                                pantallaInicio.MusicArray().add(temp);
                                Saves.FILE_PATH_ARRAY.add(path);
                                Saves.FILE_PATH_NAME_ARRAY.add(pathName);
                        }

                        pantallaInicio.setupBoolean = true;
                        remove();
                        // Only a successful load leaves demo mode and records the project name.
                        // The name goes into the preferences, flushed so it persists, and into
                        // Saves.PROYECTO_NAME, which EditarSonidosWindow uses for the file it
                        // rewrites on save.
                        Saves.DEMO_MODE = false;
                        Preferences prefs = Gdx.app.getPreferences(".preferencesBancoSonidos");
                        prefs.putString("proyecto", list.getSelected().toString());
                        prefs.flush();
                        Saves.PROYECTO_NAME = list.getSelected().toString();
                    } catch (Exception e) {
                        // The stored project is forgotten, as New project does, so the next add
                        // does not write the sounds loaded here over its file.
                        pantallaInicio.olvidarProyecto();
                        pantallaInicio.addActor(new MensajeLocalWindow("", skin, pantallaInicio,
                                new Strings().noExiste));
                        remove();
                    }
                }
            }
        });

    }

	/**
	 * Builds a new pane around the shared list on each call. Horizontal scrolling is off and
	 * vertical scrolling stays on, with a scroll bar that does not fade. The last two drawables
	 * are the vertical track (half-transparent white) and its knob (half-transparent black).
	 */
	private ScrollPane ScrollPane(){
	    ScrollPane scrollPane=new ScrollPane(list);
        ScrollPane.ScrollPaneStyle scrollPaneStyle= new ScrollPane.ScrollPaneStyle(null, null, null, drawableBackground, drawableScroll);
        scrollPane.setStyle(scrollPaneStyle);
        scrollPane.setFadeScrollBars(false);
        scrollPane.setScrollingDisabled(true, false);
		return scrollPane;
	}

	/**
	 * Selected items are drawn in white over a blue 20x1 strip and all other items in black. The
	 * pixmap is disposed once its Texture exists.
	 */
	private List.ListStyle EditableStyle(){
        Pixmap pixmap=new Pixmap(20,1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.BLUE);
        pixmap.fill();
        Drawable selection=new TextureRegionDrawable(new TextureRegion(new Texture(pixmap)));
        pixmap.dispose();
	    return new List.ListStyle(font, Color.WHITE, Color.BLACK, selection);
    }

	private void GetAssets() {
		BancoSonido game = (BancoSonido) Gdx.app.getApplicationListener();
		AssetManager assetManager = game.getAssetManager();
		font = assetManager.get("data/fonts/FreeSans.ttf", BitmapFont.class);
        TextureAtlas backgroundWindowAtlas = assetManager.get("data/img/ninedrawables/ninepatches.atlas", TextureAtlas.class);
		TextureAtlas texturesAtlas = assetManager.get("data/img/ninedrawables/ninepatches2.atlas", TextureAtlas.class);
		TextureAtlas.AtlasRegion closeAR = texturesAtlas.findRegion("buttonwrong2");
        closeImage = new Image(new TextureRegionDrawable(new TextureRegion(closeAR)));
		Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.BLACK);

		windowTittle = new Label(new Strings().savedProjects, labelStyle);
        carpetaActual = new Label("", labelStyle);
        for(Label label:new Label[]{windowTittle, carpetaActual}){
            label.setWrap(true);
        }
        for(Label label:new Label[]{}){
            label.setFontScale(0.75f);
        }
		windowTittle.setFontScale(1.5f);
		windowTittle.setAlignment(Align.center);

        Pixmap transparent=new Pixmap(20,1, Pixmap.Format.RGBA8888);
        transparent.setColor(0,0,0,0);
        transparent.fill();
        transparent.dispose();
        // One Pixmap variable is reused: each one is filled, copied into a Texture for a drawable,
        // and then disposed.
        Pixmap color=new Pixmap(20,1, Pixmap.Format.RGBA8888);
        color.setColor(0,0,0,0.5f);
        color.fill();
        drawableScroll=new TextureRegionDrawable(new TextureRegion(new Texture(color)));
        color.dispose();
        color=new Pixmap(20,1, Pixmap.Format.RGBA8888);
        color.setColor(1,1,1,0.5f);
        color.fill();
        drawableBackground=new TextureRegionDrawable(new TextureRegion(new Texture(color)));
        color.dispose();
        list=new List<>(EditableStyle());

        // Select uses the boton_enviar patch with black text and delete uses the cuadrorojo patch
        // with white text, with the same patch for the up, down and checked states.
        NinePatch textBotonBackground = texturesAtlas.createPatch("boton_enviar");
        NinePatchDrawable textButtonDrawable = new NinePatchDrawable(textBotonBackground);
        NinePatch textBotonBackgroundCancel = backgroundWindowAtlas.createPatch("cuadrorojo");
        NinePatchDrawable textButtonDrawableCancel = new NinePatchDrawable(textBotonBackgroundCancel);
        TextButton.TextButtonStyle styleTB=new TextButton.TextButtonStyle(textButtonDrawable, textButtonDrawable, textButtonDrawable, font);
        TextButton.TextButtonStyle styleTBCancel=new TextButton.TextButtonStyle(textButtonDrawableCancel, textButtonDrawableCancel, textButtonDrawableCancel, font);
        styleTB.fontColor=Color.BLACK;
        styleTBCancel.fontColor=Color.WHITE;
        borrarTextButton=new TextButton(new Strings().delete, styleTBCancel);
        seleccionarTextButton=new TextButton(new Strings().select, styleTB);

        // Only plain files whose extension ends in xml are kept; folders and all other files are
        // skipped.
        FileHandle fileHandle=new FileHandle(Gdx.files.getLocalStoragePath());
        listaArchivos =new Array<>();
        for(int i=0; i<fileHandle.list().length; i++){
            if(!fileHandle.list()[i].isDirectory() && fileHandle.list()[i].extension().endsWith("xml")){
                listaArchivos.add(fileHandle.list()[i]);
            }
        }
        // The names lose their extension here, and select adds .xml back when it opens the file.
        listaArchivosString=new Array<>();
        for(FileHandle archivo: listaArchivos){
            if(archivo.extension().endsWith("xml")) {
                listaArchivosString.add(archivo.nameWithoutExtension());
            }
        }
        list.setItems(listaArchivosString);
    }
}
