/*
 * Builds the home screen of a sound board in libGDX: two horizontally scrolling rows of
 * NuevoSonido tiles, add and record images, and a menu that the setup image shows and hides. Each
 * sound is held in structures that must stay the same size: nuevoSonidoMap keyed by index,
 * integerArray listing those indices in display order, musicArray with the Music objects, and the
 * static path lists in Saves. buildStage first runs GetAssets, which creates the widgets and then
 * loads either a four-sound demo or the project named in Preferences from a local XML file. The
 * listeners then open the add, record, edit, save, explorer and credits windows, passing them this
 * screen. guardarProyecto writes the same fields back to XML and stores the project name so that
 * the next launch reloads it.
 */
package com.briraren.bancosonidos;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;
import com.briraren.bancosonidos.utils.AbstractScreen;
import com.briraren.bancosonidos.utils.Saves;
import com.briraren.bancosonidos.utils.Sonidos;
import com.briraren.bancosonidos.utils.Strings;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PantallaInicio extends AbstractScreen {

	private Image agregarImage, recordImage, editImage, saveImage, folderImage, setUp;
	private TextButton nuevoProyectoTextButton, creditosTextButton;
	/**
	 * Both add methods overwrite these with the most recently added sound's values;
	 * stringMapPublic holds a row key, "firstRow" or "secondRow".
	 */
	String colorBackString, colorTextStringP, nameP, pathP, stringMapPublic;
	Color colorBack, colorTex;
	/**
	 * Holds the two row tables under "firstRow" and "secondRow"; it is empty until GetAssets fills
	 * it, so lookups must come after that call.
	 */
	Map<String, Table> rowsMap = new HashMap<String, Table>();
	/**
	 * Maps a sound's index to the ten named fields stored by setNuevoSonidoMap; display order
	 * comes from integerArray, not from this map's iteration order.
	 */
	private Map<Integer, HashMap<String, Object>> nuevoSonidoMap = new HashMap<Integer, HashMap<String, Object>>();
	private Array<Music> musicArray = new Array<Music>();
	private Sonidos sonidos = new Sonidos();
	private Window.WindowStyle windowStyle;
	private float sliderValueFloat;
	Label tittleLabel;
	Integer integerSound;
	boolean editSound = false;
	private boolean imagesVisible = false;
	/**
	 * While false, clicks on the setup image do nothing; the listeners that open windows clear it,
	 * and guardarProyecto sets it back.
	 */
	boolean setupBoolean = true;
	/**
	 * Sound indices in the order they were added; peek gives the last one, from which
	 * agregarSonido numbers the next sound.
	 */
	Array<Integer> integerArray = new Array<Integer>();
	/**
	 * Created empty; its content is set in scrollPane().
	 */
	private ScrollPane scrollPane = new ScrollPane(null);
	private Strings strings = new Strings();
	private Preferences prefs;

	@Override
	public void buildStage() {
		
		// close keyboard on click outside of textfield
		this.getRoot().addCaptureListener(new InputListener() {
			// Runs in the capture phase, before the target's own listeners; returning false lets
			// the touch still reach the widget that was hit.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			    if (!(event.getTarget() instanceof TextField))
			       PantallaInicio.this.setKeyboardFocus(null);
			    return false;
			}
		});
		
		// Must run first: it creates the images, label and rows that principalTable lays out and
		// the listeners attach to, and it may load sounds.
		GetAssets();
		addActor(principalTable());
		// The add image pulses only when neither the demo nor a saved project produced any Music.
		if (MusicArray().size == 0) {
			Effect(agregarImage);
		}
		ListenerAgregarSonido();
	}

	private Table principalTable() {
		final Table table = new Table();
		Table menu= new Table();
		menu.defaults().pad(10).width(165).height(175).padRight(50);
		table.defaults().pad(20);
		menu.add(editImage).align(Align.bottomRight);
		menu.row();
		menu.add(saveImage).align(Align.bottomRight);
		menu.row();
		menu.add(folderImage).align(Align.bottomRight).height(150);
		menu.row();
		menu.add(nuevoProyectoTextButton).height(150).padBottom(100);
		menu.row();
		menu.add(creditosTextButton).height(100);
		table.setFillParent(true);
		table.add(tittleLabel).align(Align.top).expandX().padBottom(0);
		table.add(setUp).width(125).height(175).padBottom(0);
		table.row();
		// expand gives the scroll pane all remaining space, leaving the menu column pinned to the
		// bottom right.
		table.add(scrollPane()).expand().align(Align.left).padTop(0);
		table.add(menu).align(Align.bottomRight);
		return table;
	}
	
	
	private void ListenerAgregarSonido(){
		agregarImage.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				sonidos.PlaySelectSound();
				// In demo mode the demo sounds are cleared before the window opens, so the first
				// real sound starts a fresh project at index 0.
				if(Saves.DEMO_MODE){NuevoProyecto();}
				for (Table row : new Table[] { rowsMap.get("firstRow"), rowsMap.get("secondRow") }) {
					row.setVisible(false);
				}
				tittleLabel.setVisible(false);
				// Removes the endless pulse added by Effect.
				agregarImage.clearActions();
				// Blocks the setup toggle so the menu cannot open over the window.
				setupBoolean = false;
				setVisibility(false);
				addActor(new AgregarSonidoWindow("", windowStyle, PantallaInicio.this));
			}
		});
		recordImage.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				sonidos.PlaySelectSound();
				if(Saves.DEMO_MODE){NuevoProyecto();}
				// The record window opens only when Saves.ALL_PERMISSIONS is set; otherwise a
				// message window with the RECORD_AUDIO text appears and the rows stay visible.
				if (Saves.ALL_PERMISSIONS) {
					for (Table row : new Table[] { rowsMap.get("firstRow"), rowsMap.get("secondRow") }) {
						row.setVisible(false);
					}
					tittleLabel.setVisible(false);
					agregarImage.clearActions();
					setupBoolean = false;
					setVisibility(false);
					addActor(new RecordWindow("", windowStyle,PantallaInicio.this));
				}else{addActor(new MensajeWindow("",windowStyle,PantallaInicio.this, new Strings().RECORD_AUDIO,2));}
			}
		});
		setUp.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Toggles the menu images and buttons together, using imagesVisible to remember
				// which state they are in.
				if(setupBoolean){
					sonidos.PlayMenuSound();
					if(imagesVisible){
						for(Image image:new Image[] {editImage,saveImage, folderImage}){
							image.setVisible(false);
							imagesVisible = false;
							}
						for(TextButton textButton: new TextButton[] {nuevoProyectoTextButton, creditosTextButton}){
							textButton.setVisible(false);
						}
					}else{
						for(Image image:new Image[]{ editImage, saveImage, folderImage}){
							image.setVisible(true);
							imagesVisible = true;
							}
						for(TextButton textButton: new TextButton[] {nuevoProyectoTextButton, creditosTextButton}){
							textButton.setVisible(true);
						}
					}
				}
			}
		});
		
		editImage.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Does nothing when there are no sounds.
				if (getNuevoSonidoMap().size() != 0) {
					sonidos.PlaySelectSound();
					// Walks positions through integerArray, so this relies on it holding as many
					// entries as the map; every tile shows its checkbox and the first starts
					// checked.
					for (int i = 0; i < getNuevoSonidoMap().size(); i++) {
						NuevoSonido nuevoSonido = (NuevoSonido) getNuevoSonidoMap().get(integerArray.get(i))
								.get("nuevoSonido");
						nuevoSonido.setCheckboxVisible(true);
						if (i == 0) {
							nuevoSonido.checkBox().setChecked(true);
						}
					}
					setVisibilityMenuFalse();
					setupBoolean = false;
					addActor(new MenuTableWindow("", windowStyle, PantallaInicio.this));
				}
			}
		});
		saveImage.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Saving is offered only when at least one sound exists.
				if (getNuevoSonidoMap().size() != 0) {
					sonidos.PlaySaveSound();
					addActor(new NuevoProyectoWindow("", windowStyle, PantallaInicio.this));
					setVisibilityMenuFalse();
					setupBoolean = false;
				}
			}
		});
		folderImage.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				sonidos.PlaySelectSound();
				setVisibilityMenuFalse();
				setupBoolean = false;
				addActor(new ExploradorLocalWindow("", windowStyle, PantallaInicio.this));
			}
		});
		nuevoProyectoTextButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				sonidos.PlaySelectSound();
				// olvidarProyecto runs first, so PROYECTO_NAME is already "" when NuevoProyecto
				// copies it to the title, which clears the title.
				olvidarProyecto();
				NuevoProyecto();
			}
		});
		creditosTextButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				sonidos.PlaySelectSound();
				setVisibilityMenuFalse();
				setupBoolean = false;
				setVisibility(false);
				addActor(new CreditosWindow("", windowStyle, PantallaInicio.this));
			}
		});
	}

	/**
	 * Resets only the in-memory project; Preferences are left alone, which is olvidarProyecto's
	 * job. Clearing DEMO_MODE means the demo guard in the add and record listeners fires once.
	 */
	private void NuevoProyecto() {
			rowsMap.get("firstRow").clear();
			rowsMap.get("secondRow").clear();
			integerArray.clear();
			getNuevoSonidoMap().clear();
			// Each Music is disposed before the array is cleared, because after clear nothing
			// refers to it.
			for(Music music: MusicArray()){
				music.dispose();
			}
			MusicArray().clear();
			Saves.FILE_PATH_ARRAY.clear();
			Saves.FILE_PATH_NAME_ARRAY.clear();
			Saves.FILE_PATH = "";
			Saves.FILE_NAME = "";
			tittleLabel.setText(Saves.PROYECTO_NAME);
			setVisibilityMenuFalse();
			Saves.DEMO_MODE = false;
	}

	/*
	 * Forgets the stored project: the next launch opens with none, and the next add asks for a
	 * project name instead of rewriting a file.
	 */
	void olvidarProyecto() {
		prefs.putString("proyecto", "");
		prefs.flush();
		Saves.PROYECTO_NAME = "";
	}

	private void setVisibilityMenuFalse() {
		for(Image image: new Image[] {editImage,saveImage,folderImage}){
			image.setVisible(false);
		}
		for(TextButton textButton: new TextButton[] {nuevoProyectoTextButton,
				creditosTextButton}){
			textButton.setVisible(false);
		}
		// Resetting the flag makes the next setup click show the menu again rather than hide it.
		imagesVisible = false;
	}

	/**
	 * Shows or hides the title, the add and record images and both rows together; the menu is
	 * handled separately by setVisibilityMenuFalse.
	 */
	void setVisibility(boolean b) {
		tittleLabel.setVisible(b);
		agregarImage.setVisible(b);
		recordImage.setVisible(b);
		rowsMap.get("firstRow").setVisible(b);
		rowsMap.get("secondRow").setVisible(b);
	}

	private ScrollPane scrollPane() {
		Table mainTable = new Table();
		Table topTable =new Table();
		Table sideTable = new Table();
		sideTable.defaults().pad(10).width(400).height(200);
		topTable.defaults().pad(20);
		mainTable.add(rowsMap.get("firstRow")).pad(20).align(Align.left).height(500).padBottom(5);
		mainTable.row();
		mainTable.add(rowsMap.get("secondRow")).pad(20).align(Align.left).height(500).padTop(5);
		topTable.add(mainTable);
		topTable.add(sideTable);
		sideTable.add(recordImage).width(170).height(170);
		sideTable.row();
		sideTable.add(agregarImage);
		scrollPane.setActor(topTable);
		// Horizontal scrolling stays on and vertical scrolling is off, so the two rows grow
		// sideways as sounds are added.
		scrollPane.setScrollingDisabled(false, true);
		return scrollPane;
	}

	/*
	 * This method calls setNuevoSonidoMap which sets all the values that are
	 * necessary for creating, loading and saving the sound.
	 */
	void agregarSonido(Color colorFondo, String nombre, Color fontColor, Music music, String colorText,
			String fontColorText, String sliderValue) {
		
		// Both rows are emptied because the loop below re-adds every tile; without this each
		// existing tile would appear twice.
		if(rowsMap.get("firstRow").getCells().size!=0){
			rowsMap.get("firstRow").clear();
		}
		if(rowsMap.get("secondRow").getCells().size!=0){
			rowsMap.get("secondRow").clear();
		}
		int integer = 0;
		// The new index is one past the last: with integerArray [0, 1, 2] it is 3; with an empty
		// map it is 0.
		if (getNuevoSonidoMap().size() != 0) {
			integer = integerArray.peek() +1;
		}
		
		String string;
		
		// Odd indices go to the second row: with indices 0 to 3, tiles 0 and 2 sit in the first
		// row and tiles 1 and 3 in the second.
		if (integer % 2 != 0) {
			string = "secondRow";
		}else {
			string="firstRow";
		}
		stringMapPublic = string;
		
		// The tile and the map both read the last entries of the Saves path arrays, so the caller
		// must push the new sound's full path and name first, as addProyectoDemo does; the name is
		// stored under "path" and the full path under "pathComplete".
		setNuevoSonidoMap(integer, colorFondo, nombre, fontColor, string,
				new NuevoSonido(colorFondo, nombre, fontColor, music, string, integer, PantallaInicio.this,
						Saves.FILE_PATH_ARRAY.peek()),
				Saves.FILE_PATH_NAME_ARRAY.peek(), Saves.FILE_PATH_ARRAY.peek(), colorText,
				fontColorText, sliderValue);

		// Throws NumberFormatException if sliderValue is not numeric; the demo passes "140".
		sliderValueFloat = Float.parseFloat(sliderValue);

		integerSound = integer;
		colorBack = colorFondo;
		colorTex = fontColor;
		nameP = nombre;
		pathP = Saves.FILE_PATH_NAME_ARRAY.peek();
		colorBackString = colorText;
		colorTextStringP = fontColorText;

		// Must come before the loop, which looks up integerArray.get(i) for every position up to
		// the map size, including the new sound.
		integerArray.add(integer);


		// Placement here follows the index i, not the stored "stringMap". Only the new sound's
		// slider is set from its stored "sliderValue" string, so the others keep the volume the
		// user set; each volume is then recomputed.
		for (int i = 0; i < getNuevoSonidoMap().size(); i++) {
			if (i % 2 != 0) {
				string = "secondRow";
			}else{
				string = "firstRow";
			}
			NuevoSonido nuevoSonido = (NuevoSonido) getNuevoSonidoMap()
					.get(integerArray.get(i)).get("nuevoSonido");
			if (integerArray.get(i) == integer) {
				nuevoSonido.slider.setValue(Float.valueOf((String) getNuevoSonidoMap()
						.get(integerArray.get(i)).get("sliderValue")));
			}
			nuevoSonido.CalcularSliderVolume();
			rowsMap.get(string).add(nuevoSonido);
		}
		// Ends as the row of the last position: with four sounds, i reaches 3 and the value is
		// "secondRow".
		stringMapPublic = string;
	}

	/*
	 * Adds a single sound when loading a project from a file
	 */
	void agregarSonidoFromFile(int integer, Color colorFondo, String nombre, Color fontColor, Music music,
			String string, String pathName, String path, String colorText, String fontColorText,
			String sliderValue) {
		// Unlike agregarSonido, this neither clears the rows nor computes an index: the index and
		// row come from the file, and the tile is appended. The path is passed in directly because
		// the caller pushes it onto Saves only after this call.
		setNuevoSonidoMap(integer, colorFondo, nombre, fontColor, string,
				new NuevoSonido(colorFondo, nombre, fontColor, music, string, integer, PantallaInicio.this, path),
				pathName, path, colorText, fontColorText, sliderValue);
		sliderValueFloat = Float.parseFloat(sliderValue);
		integerSound = integer;
		colorBack = colorFondo;
		colorTex = fontColor;
		nameP = nombre;
		pathP = pathName;
		colorBackString = colorText;
		colorTextStringP = fontColorText;
		integerArray.add(integer);
		NuevoSonido nuevoSonido = (NuevoSonido) getNuevoSonidoMap()
				.get(integerArray.peek()).get("nuevoSonido");
		// Sets this sound's stored volume on its slider before the volume is recomputed from it.
		nuevoSonido.slider.setValue(sliderValueFloat);
		nuevoSonido.CalcularSliderVolume();
		rowsMap.get(string).add(nuevoSonido);
		stringMapPublic = string;
	}

	private void Effect(Actor actor) {
		// Fades to alpha 0.5 over half a second, then back to 1 over half a second, giving a
		// one-second pulse; each parallel wraps a single action.
		SequenceAction sequence = Actions
				.sequence(Actions.parallel(Actions.alpha(.5f, .5f)), Actions.parallel(Actions.alpha(1f, .5f)));
		RepeatAction repeat = new RepeatAction();
		// Repeats until clearActions is called on the actor.
		repeat.setCount(RepeatAction.FOREVER);
		repeat.setAction(sequence);
		actor.addAction(repeat);
	}

	/*
	 * Parses a hex string (RRGGBB) into the respective red, green and blue
	 * color floats
	 */
	Color parseColor(String colorString) {
		String c1, c2, c3;
		int color_1, color_2, color_3;
		float color1, color2, color3;
		// Example "33B5E5": 0x33 = 51 gives 0.2, 0xB5 = 181 gives about 0.71, 0xE5 = 229 gives
		// about 0.898, and alpha is 1. Characters past the sixth are ignored; a shorter string
		// throws StringIndexOutOfBoundsException and non-hex text throws NumberFormatException.
		c1 = colorString.substring(0, 2);
		color_1 = Integer.parseInt(c1, 16);
		color1 = color_1 / 255f;
		c2 = colorString.substring(2, 4);
		color_2 = Integer.parseInt(c2, 16);
		color2 = color_2 / 255f;
		c3 = colorString.substring(4, 6);
		color_3 = Integer.parseInt(c3, 16);
		color3 = color_3 / 255f;
		return new Color(color1, color2, color3, 1);
	}

	/*
	 * The file of a saved sound path. A demo sound is an internal asset, kept under its relative
	 * path; the others are absolute files.
	 */
	FileHandle soundFile(String path) {
		// Paths such as "data/sounds/pasos.mp3" are relative and resolve inside the packaged
		// assets.
		return new File(path).isAbsolute() ? Gdx.files.absolute(path) : Gdx.files.internal(path);
	}

	/*
	 * Setting values for map
	 */
	void setNuevoSonidoMap(Integer integer, Color color, String name, Color fontColor, String string,
			NuevoSonido nuevoSonido, String path, String pathComplete, String colorString, String fontColorString,
			String sliderValue) {
		// put replaces any inner map already stored for the same index.
		getNuevoSonidoMap().put(integer, new HashMap<String, Object>());
		// Values and keys form parallel arrays: the kth value is stored under the kth key, so
		// their order must match.
		Object[] stringArray = { color, name, fontColor, nuevoSonido, string, path, pathComplete, colorString,
				fontColorString, sliderValue };
		int k = 0;
		for (String stringValues : new String[] { "color", "nombre", "font", "nuevoSonido", "stringMap", "path",
				"pathComplete", "colorString", "fontString", "sliderValue" }) {
			getNuevoSonidoMap().get(integer).put(stringValues, stringArray[k]);
			k++;
		}
	}

	/**
	 * Returns the live array, not a copy, so callers change this screen's state directly; the same
	 * holds for getNuevoSonidoMap.
	 */
	Array<Music> MusicArray() {
		return musicArray;
	}

	Map<Integer, HashMap<String, Object>> getNuevoSonidoMap() {
		return nuevoSonidoMap;
	}

	/*
	 * Getting the assets and setting values for buttons and images
	 */
	private void GetAssets() {
		// The running listener must be a BancoSonido, and its AssetManager must already have
		// loaded every asset named here; AssetManager.get throws for an asset that is not loaded.
		BancoSonido game = (BancoSonido) Gdx.app.getApplicationListener();
		AssetManager assetManager = game.getAssetManager();
		
		TextureAtlas atlas = assetManager
				.get("data/img/ninedrawables/ninepatches.atlas", TextureAtlas.class);
		TextureAtlas atlas2 = assetManager.get("data/img/ninedrawables/ninepatches2.atlas",
				TextureAtlas.class);
		BitmapFont bitmapFont = assetManager.get("data/fonts/FreeSans.ttf", BitmapFont.class);
		Label.LabelStyle labelStyle = new Label.LabelStyle(bitmapFont, Color.BLACK);
		tittleLabel = new Label("", labelStyle);
		for (Label label : new Label[] { tittleLabel }) {
			label.setFontScale(1.5f);
			label.setAlignment(Align.center);
		}
		
		Texture agregarTexture = assetManager
				.get("data/img/agregar.png", Texture.class);
		Texture recordTexture = assetManager.get("data/img/microphone.png", Texture.class);
		Texture editTexture = assetManager.get("data/img/edit.png", Texture.class);
		Texture saveTexture = assetManager.get("data/img/save.png", Texture.class);
		Texture folderTexture = assetManager.get("data/img/folder.png", Texture.class);
		Texture setUpTexture = assetManager.get("data/img/setup.png", Texture.class);

		

		agregarImage = new Image(agregarTexture);
		recordImage = new Image(recordTexture);
		editImage = new Image(editTexture);
		saveImage = new Image(saveTexture);
		folderImage = new Image(folderTexture);
		setUp = new Image(setUpTexture);
		
		// The menu starts hidden; the setup image reveals it.
		for(Image image:new Image[] {editImage,saveImage, folderImage}){
			image.setVisible(false);
			}
		
		NinePatch ninepatch2 = atlas2.createPatch("boton_enviar");
		NinePatchDrawable background = new NinePatchDrawable(ninepatch2);
		
		NinePatch ninepatch2Cancel = atlas.createPatch("cuadrorojo");
		NinePatchDrawable backgroundCancel = new NinePatchDrawable(ninepatch2Cancel);
		
		// The same drawable serves as up, down and checked, so pressing does not change the
		// button's look.
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(background, background, background, bitmapFont);
	
		TextButton.TextButtonStyle styleCancel = new TextButton.TextButtonStyle(backgroundCancel, backgroundCancel,
				backgroundCancel, bitmapFont);
		style.fontColor = Color.BLACK;
		styleCancel.fontColor = Color.WHITE;
		
		nuevoProyectoTextButton = new TextButton(new Strings().newProjectButton, style);
		creditosTextButton = new TextButton(new Strings().creditos, styleCancel);
		for(TextButton textButton: new TextButton[] {nuevoProyectoTextButton,
				creditosTextButton}){
			textButton.setVisible(false);
		}
		
		NinePatch ninepatchWindow = atlas.createPatch("fondowindow");
		NinePatchDrawable backgroundWindow = new NinePatchDrawable(ninepatchWindow);

		windowStyle = new Window.WindowStyle(bitmapFont, Color.BLACK, backgroundWindow);
		
		rowsMap.put("firstRow", new Table());
		rowsMap.put("secondRow", new Table());
		
		for (String string : new String[] { "firstRow", "secondRow" }) {
			// Each tile cell is 600 by 500 with 20 padding, matching the 500 height that
			// scrollPane gives each row.
			rowsMap.get(string).defaults().pad(20).width(600).height(500);
		}
		prefs = Gdx.app.getPreferences(".preferencesBancoSonidos");
		// The demo loads only when the stored firstTime flag is true, since libGDX Preferences
		// return false for a missing boolean and "" for a missing string.
		if(prefs.getBoolean("firstTime")){
			addProyectoDemo();
			Saves.DEMO_MODE = true;
		}else if(!prefs.getString("proyecto").equals("")){
			Saves.PROYECTO_NAME = prefs.getString("proyecto");
			try{
				XmlReader xml = new XmlReader();
				// Reads the local file named after the project with ".xml" appended.
				XmlReader.Element xmlElement = xml.parse(Gdx.files.local(prefs.getString("proyecto") + ".xml"));
				Array<XmlReader.Element> xmlElementArray = xmlElement.getChildrenByName("sonido");
				// The count comes from the "size" attribute of the first element; a file with no
				// sonido elements makes get(0) throw, which the catch handles.
				int size = Integer.parseInt(xmlElementArray.get(0).getAttribute("size"));
				for(int j = 0; j<size; j++){
					int id = Integer.parseInt(xmlElementArray.get(j).getAttribute("ID"));
					String colorBackground = xmlElementArray.get(j).getAttribute("ColorBackground");
					String colorText = xmlElementArray.get(j).getAttribute("ColorText");
					String soundName = xmlElementArray.get(j).getAttribute("name");
					String soundPath = xmlElementArray.get(j).getAttribute("path");
					String alignment = xmlElementArray.get(j).getAttribute("stringMap");
					String soundPathName = xmlElementArray.get(j).getAttribute("pathName");
					String sliderValueString = xmlElementArray.get(j).getAttribute("sliderValue");
					Music music = Gdx.audio.newMusic(soundFile(soundPath));

					agregarSonidoFromFile(id, parseColor(colorBackground), soundName,
							parseColor(colorText), music, alignment, soundPathName,
							soundPath, colorBackground, colorText, sliderValueString);
					// Music and paths are pushed after the tile is built, unlike the demo, which
					// pushes them first because agregarSonido reads them with peek.
					MusicArray().add(music);
					Saves.FILE_PATH_ARRAY.add(soundPath);
					Saves.FILE_PATH_NAME_ARRAY.add(soundPathName);
				}
				com.badlogic.gdx.utils.StringBuilder string = new com.badlogic.gdx.utils.StringBuilder(prefs.getString("proyecto"));
				// Removes every ".xml" in the stored name, so the title shows the bare project
				// name.
				string.replace(".xml","");
				tittleLabel.setText(string.toString());
				Saves.DEMO_MODE = false;
			}catch(Exception e){
				// Sounds loaded before the failure are dropped and the stored project is forgotten,
				// as New project does, so the next add does not write over its file. The user is told.
				olvidarProyecto();
				NuevoProyecto();
				tittleLabel.setText("");
				addActor(new MensajeWindowException("", windowStyle, strings.noExiste));
			}
		}
	}

	private void addProyectoDemo() {
		Saves.PROYECTO_NAME = "demo";
		// Loads four bundled sounds; the texts come from Strings, and each is shown with one of
		// the first four background colours.
		String[] NOMBRE = new String[]{strings.demo1, strings.demo2,strings.demo3,strings.demo4};
		String[] paths = new String[] { "data/sounds/musicaAmbiente.mp3","data/sounds/pasos.mp3","data/sounds/aullidos.mp3","data/sounds/puerta.mp3" };
		// Only the first four background colours are used, since the loop runs four times.
		String[] coloresFondo = new String[]{ "33B5E5","FF0000","8B4513","FFFF00","00FF00","FFD700","FF7F50","0FEF00"};
		String[] coloresTexto = new String[]{ "000000","FFFFFF"};
		for (int i = 0; i<4; i++) {
			Saves.FILE_PATH = paths[i];
			// The path and name are pushed before agregarSonido, which reads both arrays with
			// peek.
			Saves.FILE_PATH_ARRAY.add(Saves.FILE_PATH);
			Saves.FILE_NAME = NOMBRE[i];
			Saves.FILE_PATH_NAME_ARRAY.add(Saves.FILE_NAME);
			Color colorFondo = parseColor(coloresFondo[i]);
			Color colorTexto = Color.WHITE;
			// The fourth tile uses black text; the others use white.
			if(i == 3){colorTexto = Color.BLACK;}
			String colorFondoStr = coloresFondo[i];
			String colorTextoStr = coloresTexto[1];
			if(i == 3){colorTextoStr = coloresTexto[0];}
			// Added before agregarSonido so that MusicArray().peek() returns this sound's Music.
			MusicArray().add(Gdx.audio.newMusic(Gdx.files.internal(Saves.FILE_PATH_ARRAY.peek())));
			Music music = MusicArray().peek();
			agregarSonido(colorFondo, Saves.FILE_NAME, colorTexto, music, colorFondoStr, colorTextoStr, String.valueOf(140));
			
		}
		// The title reads "DEMO" while PROYECTO_NAME stays "demo".
		tittleLabel.setText("DEMO");
	}

	/**
	 * Works on the screen passed in rather than on this instance.
	 */
	public void guardarProyecto(PantallaInicio pantallaInicio, FileHandle file) {
		// Re-enables the setup toggle once a window has finished saving.
		pantallaInicio.setupBoolean = true;
		pantallaInicio.tittleLabel.setText(Saves.PROYECTO_NAME);
		// writer(false) opens the file without appending, so its old contents are replaced.
		XmlWriter xml = new XmlWriter(file.writer(false));
		try {
			XmlWriter ojb;
			int size = pantallaInicio.getNuevoSonidoMap().size();
			System.out.println("size=" + size);
			ojb = xml.element("sonidos");
			// Walks positions through integerArray, so sounds are saved in display order.
			for (int i = 0; i < pantallaInicio.getNuevoSonidoMap().size(); i++) {
				String colorBackground = (String) pantallaInicio.getNuevoSonidoMap()
						.get(pantallaInicio.integerArray.get(i)).get("colorString");
				String colorText = (String) pantallaInicio.getNuevoSonidoMap()
						.get(pantallaInicio.integerArray.get(i)).get("fontString");
				String soundName = (String) pantallaInicio.getNuevoSonidoMap()
						.get(pantallaInicio.integerArray.get(i)).get("nombre");
				String soundPath = (String) pantallaInicio.getNuevoSonidoMap()
						.get(pantallaInicio.integerArray.get(i)).get("pathComplete");
				String alignment = (String) pantallaInicio.getNuevoSonidoMap()
						.get(pantallaInicio.integerArray.get(i)).get("stringMap");
				String fileName = (String) pantallaInicio.getNuevoSonidoMap()
						.get(pantallaInicio.integerArray.get(i)).get("path");
				NuevoSonido nuevoSonido = (NuevoSonido) pantallaInicio.getNuevoSonidoMap()
						.get(pantallaInicio.integerArray.get(i)).get("nuevoSonido");
				// The volume is read from the live slider, not from the stored "sliderValue"
				// string, so changes made since loading are kept.
				String sliderValue = String.valueOf(nuevoSonido.slider.getValue());
				System.out.println("sliderValue=" + sliderValue);
				// ID is the position i, not the stored index, so a reload numbers the sounds 0 to
				// n-1. Every element carries size, but the loader reads it only from the first.
				// The "path" attribute gets the full path and "pathName" gets the name held under
				// the map's "path" key.
				ojb.element("sonido").attribute("size", size).attribute("ID", i).attribute("ColorBackground", colorBackground)
						.attribute("ColorText", colorText).attribute("name", soundName).attribute("path", soundPath)
						.attribute("stringMap", alignment).attribute("pathName", fileName).attribute("sliderValue", sliderValue)
						.pop();
			}
			// Closes the root element; close then flushes and closes the writer.
			ojb.pop();
			xml.close();
			// The name is stored only after a successful write, so the next launch's GetAssets
			// loads this project; on IOException the previous name is kept.
			Preferences prefs = Gdx.app.getPreferences(".preferencesBancoSonidos");
			prefs.putString("proyecto",Saves.PROYECTO_NAME);
			prefs.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
