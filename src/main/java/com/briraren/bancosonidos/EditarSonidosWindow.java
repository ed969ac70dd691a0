/*
 * Shows an editing window for one sound tile: its name as the title, the path of its audio file,
 * and a preview of its background and text colours. The constructor copies the tile's data into
 * fields, loads assets through GetAssets, and lays out the title and close button, then the
 * preview table, then the edit and save buttons, before attaching the click handlers. Close and
 * edit both drop the window, and edit opens ExploradorWindow to pick a file. Save swaps the tile's
 * Music for one opened from Saves.FILE_PATH, rebuilds the tile and both rows of PantallaInicio,
 * and rewrites the project file when one is named. The window writes editSound, setupBoolean and
 * other public fields of PantallaInicio directly.
 */
package com.briraren.bancosonidos;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.briraren.bancosonidos.utils.Saves;
import com.briraren.bancosonidos.utils.Sonidos;
import com.briraren.bancosonidos.utils.Strings;

class EditarSonidosWindow extends Window {
    /**
     * One-pixel image used as the colour source for EjemploTable; the constructor disposes it once
     * the preview texture has been built from it.
     */
    private Pixmap pixmapColor = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
    private Label tittleWindow;
    private Label pathLabel;
    private Color colorBackground, colorText;
    private BitmapFont font;
    /**
     * Static, so each new window overwrites both values. GetAssets sets them to 1.5 times the size
     * of folder.png, and they size all three buttons.
     */
    private static float TextureWidth;
    private static float TextureHeight;
    private String path;
    private Image closeImage;
    private Image saveImage;
    private Image editImage;
    private String name;
    private String stringMapPrivate;
    private String colorBackStringP, colorTextStringP;
    /**
     * Key of the edited sound in PantallaInicio's sound map and in integerArray.
     */
    private Integer integer;
    private Sonidos sonidos=new Sonidos();
    private Table table = new Table();
    EditarSonidosWindow(String titulo, final WindowStyle skin, final PantallaInicio pantallaInicio, Integer integer1,
                        Color colorBack, Color colorTex, final String name1, final String path,
                        final String stringMap, final String colorBackString,
                        final String colorTextString) {
        super(titulo, skin);
        integer=integer1;
        colorBackground = colorBack;
        colorText = colorTex;
        name = name1;
        this.path=path;
        colorBackStringP=colorBackString;
        colorTextStringP=colorTextString;
        stringMapPrivate=stringMap;
        // Must run before the add calls below, because it creates the labels and images they
        // place.
        GetAssets(pantallaInicio);
        this.setBounds(250, 100, 1400, 1000);
        this.add(tittleWindow).pad(20).expandX().align(Align.top);
        // Example: a 100x80 folder.png gives TextureWidth 150 and TextureHeight 120, so the close
        // button gets width 150/1.5-50 = 50 and height 120/1.5 = 80.
        this.add(closeImage).width(TextureWidth / 1.5f - 50).height(TextureHeight / 1.5f).pad(20);
        this.row();
        this.add(principalTable()).pad(20).expand();
        // Disposed only after principalTable has built EjemploTable, whose Texture was already
        // created from this pixmap.
        pixmapColor.dispose();
        this.row();
        this.add(editImage).width(TextureWidth - 50).height(TextureHeight).pad(20).align(Align.right).expandX();
        this.add(saveImage).width(TextureWidth - 50).height(TextureHeight).pad(20).align(Align.right);
Listeners(pantallaInicio, skin);
    }

    private void Listeners(final PantallaInicio pantallaInicio, final WindowStyle skin){
        closeImage.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                // Clears the editing flag set in GetAssets and asks PantallaInicio to redo its
                // setup before this window leaves the stage.
                sonidos.PlaySelectSound();
                pantallaInicio.editSound=false;
                pantallaInicio.setupBoolean=true;
                pantallaInicio.setVisibility(true);
                remove();
            }
        });
            saveImage.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                try {
                    sonidos.PlaySelectSound();
                    pantallaInicio.setupBoolean=true;
                    pantallaInicio.editSound=false;
                    // The new Music is opened first: a file it cannot open leaves the sound as it
                    // was and shows the message. The slot then never holds a disposed instance.
                    Music temp=Gdx.audio.newMusic(pantallaInicio.soundFile(Saves.FILE_PATH));
                    pantallaInicio.getNuevoSonidoMap().remove(integer);
                    // The position is looked up from pantallaInicio.integerSound, with identity
                    // comparison; MusicArray below is indexed by the position of integer too.
                    Saves.FILE_PATH_ARRAY.set(pantallaInicio.integerArray.indexOf(pantallaInicio.integerSound, true), Saves.FILE_PATH);
                    Saves.FILE_PATH_NAME_ARRAY.set(pantallaInicio.integerArray.indexOf(pantallaInicio.integerSound, true), Saves.FILE_PATH_NAME);
                    // Found with equals, so a different Integer object with the same value still
                    // matches. The old Music at that position is disposed before the new one takes
                    // its place.
                    int position = pantallaInicio.integerArray.indexOf(integer, false);
                    pantallaInicio.MusicArray().get(position).dispose();
                    pantallaInicio.MusicArray().set(position, temp);
                    // Puts back the map entry removed above, with a new tile built around the new
                    // Music and the slider value stored as the string 140.
                    pantallaInicio.setNuevoSonidoMap(integer, colorBackground, name, colorText, stringMapPrivate, new NuevoSonido(colorBackground, name, colorText, temp, stringMapPrivate, integer, pantallaInicio,
                            Saves.FILE_PATH), Saves.FILE_PATH_NAME, Saves.FILE_PATH, colorBackStringP,
                            colorTextStringP, String.valueOf(140));
                    // As in agregarSonido, the new tile's slider takes the stored value, so it shows and
                    // saves a volume.
                    NuevoSonido nuevoSonido = (NuevoSonido) pantallaInicio.getNuevoSonidoMap().get(integer).get("nuevoSonido");
                    nuevoSonido.slider.setValue(140);
                    nuevoSonido.CalcularSliderVolume();
                    //recargar setup
                    remove();
                    // The edited sound's data is copied into PantallaInicio's public fields, and
                    // then both rows are rebuilt from scratch in integerArray order.
                    String stringMapTemp="";
                    pantallaInicio.colorBack=colorBackground;
                    pantallaInicio.colorTex=colorText;
                    pantallaInicio.integerSound=integer;
                    pantallaInicio.nameP=name;
                    pantallaInicio.pathP=path;
                    pantallaInicio.colorBackString=colorBackStringP;
                    pantallaInicio.colorTextStringP=colorTextStringP;
                    pantallaInicio.stringMapPublic=stringMapPrivate;
                    pantallaInicio.rowsMap.get("firstRow").clear();
                    pantallaInicio.rowsMap.get("secondRow").clear();
                    for (int i = 0; i < pantallaInicio.getNuevoSonidoMap().size(); i++) {
                        // Tiles alternate rows by index. With three sounds, indices 0 and 2 go to
                        // firstRow and index 1 goes to secondRow.
                        if (i % 2 != 0) {
                            stringMapTemp = "secondRow";
                        } else stringMapTemp = "firstRow";
                        pantallaInicio.rowsMap.get(stringMapTemp).add(
                                (NuevoSonido) pantallaInicio.getNuevoSonidoMap().get(pantallaInicio.integerArray.get(i)).get("nuevoSonido"));
                    }
                    // After the loop this holds the row of the last tile added, which replaces the
                    // value set from stringMapPrivate above. An empty map leaves it as the empty
                    // string.
                    pantallaInicio.stringMapPublic = stringMapTemp;
                    pantallaInicio.setVisibility(true);
                    // With a project named, its file is written again with the edited sound.
                    if (!Gdx.app.getPreferences(".preferencesBancoSonidos").getString("proyecto").equals("")) {
                        pantallaInicio.guardarProyecto(pantallaInicio, Gdx.files.local(Saves.PROYECTO_NAME + ".xml"));
                    }
                }catch(Exception e){
                    // Any exception in the steps above, such as an audio file that cannot be
                    // opened, lands here and shows the problemAudioFile text. Steps done before
                    // the failure are not undone.
                    pantallaInicio.addActor(new MensajeWindowException("", skin, new Strings().problemAudioFile));
                }
                }
            });
        editImage.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                sonidos.PlaySelectSound();
                // Opens ExploradorWindow to choose a new audio file. editSound stays true here;
                // only close and save reset it.
                pantallaInicio.addActor(new ExploradorWindow("", skin, pantallaInicio));
                remove();
            }
        });
    }

    private Table principalTable(){

        // Every cell defaults to 20 padding and a width of 800, so the wrapped path label breaks
        // its lines at that width.
        table.defaults().pad(20).width(800);
        table.add(pathLabel);
        table.row();
        table.add(new EjemploTable(colorBackground, colorText)).align(Align.left);
        return table;
    }

    private void GetAssets(PantallaInicio pantallaInicio){
        BancoSonido game = (BancoSonido) Gdx.app.getApplicationListener();
        AssetManager assetManager = game.getAssetManager();
        TextureAtlas texturesAtlas = assetManager.get("data/img/ninedrawables/ninepatches2.atlas", TextureAtlas.class);
        font = assetManager.get("data/fonts/FreeSans.ttf", BitmapFont.class);
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.BLACK);
        tittleWindow=new Label(name, labelStyle);
        pathLabel=new Label("Archivo de audio:\n"+path, labelStyle);
        for(Label label:new Label[]{pathLabel}){
            label.setWrap(true);
        }
        tittleWindow.setFontScale(2);
        TextureAtlas.AtlasRegion closeAR = texturesAtlas.findRegion("buttonwrong2");
        Texture folder=assetManager.get("data/img/folder.png", Texture.class);
        Texture save=assetManager.get("data/img/save.png", Texture.class);
        Texture edit=assetManager.get("data/img/edit.png", Texture.class);
        closeImage = new Image(new TextureRegionDrawable(new TextureRegion(closeAR)));
        saveImage=new Image(save);
        editImage=new Image(edit);
        TextureWidth=folder.getWidth()*1.5f;
        TextureHeight=folder.getHeight()*1.5f;
        // Marks PantallaInicio as editing; the close and save handlers set it back to false.
        pantallaInicio.editSound=true;
    }

    /**
     * Preview of a tile: a Label reading Texto in the text colour, on a background painted in the
     * tile colour, in a 150x200 cell.
     */
    private class EjemploTable extends Table{
        private Color colorBackgroundInterior;
        private Color colorTextInterior;
        EjemploTable(Color colorBack, Color colorTex){
            setColors(colorBack, colorTex);
            Table tableInterior=new Table();
            // The shared pixmap is filled with the background colour and copied into a new
            // Texture. This must happen before the outer constructor disposes the pixmap.
            pixmapColor.setColor(colorBackgroundInterior);
            pixmapColor.fill();
            Drawable backButton=new TextureRegionDrawable(new TextureRegion(new Texture(pixmapColor)));
            tableInterior.background(backButton);
            Label.LabelStyle labelStyle = new Label.LabelStyle(font, colorTextInterior);
            Label testTextButton = new Label("Texto", labelStyle);
            testTextButton.setAlignment(Align.center);
            tableInterior.add(testTextButton).width(150).height(200).align(Align.bottom).fill();
            add(tableInterior).pad(20).align(Align.bottomLeft).expand();
        }
        private void setColors(Color colorBack, Color colorTex){
            colorBackgroundInterior =colorBack;
            colorTextInterior =colorTex;
        }
    }
}
