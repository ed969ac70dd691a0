/*
 * A pop-up menu of edit, cancel and delete buttons that act on the sounds whose check boxes were
 * ticked in the PantallaInicio grid. Sounds are reached through two structures: integerArray lists
 * map keys in display order, and getNuevoSonidoMap maps each key to a field map whose
 * "nuevoSonido" entry is the grid widget. Deleting keeps integerArray, Saves.FILE_PATH_ARRAY and
 * MusicArray in step, then rebuilds the two grid rows and rewrites the project XML file. In demo
 * mode, edit and delete only show a message window and leave this menu open.
 */
package com.briraren.bancosonidos;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.briraren.bancosonidos.utils.Saves;
import com.briraren.bancosonidos.utils.Sonidos;
import com.briraren.bancosonidos.utils.Strings;

class MenuTableWindow extends Window {
    private TextButton editarTextButton;
    private TextButton borrarTextButton;
    private TextButton cancelarTextButton;
    private Sonidos sonidos = new Sonidos();

    MenuTableWindow(String title, WindowStyle windowStyle, PantallaInicio pantallaInicio) {
        super(title, windowStyle);
        GetAssets();
        setBounds(1500, 100, 400, 1000);
        // These defaults apply to all three cells added after them: each button is 200 wide with
        // 20 padding. Cancel's extra bottom padding separates it from delete.
        defaults().width(200).pad(20);
        add(editarTextButton);
        row();
        add(cancelarTextButton).padBottom(100);
        row();
        add(borrarTextButton).height(100);
        ListenerEditWindow(pantallaInicio, windowStyle);
    }

    private void ListenerEditWindow(final PantallaInicio pantallaInicio, final WindowStyle windowStyle) {
        cancelarTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sonidos.PlaySelectSound();
                // Each pass reads the key at position i of integerArray, so that array must be at
                // least as long as the map.
                for (int i = 0; i < pantallaInicio.getNuevoSonidoMap().size(); i++) {
                    NuevoSonido nuevoSonido = (NuevoSonido) pantallaInicio.getNuevoSonidoMap().get(pantallaInicio.integerArray.get(i)).get("nuevoSonido");
                    nuevoSonido.setCheckboxVisible(false);
                    nuevoSonido.checkBox().setChecked(false);
                }
                // Cancel and delete both set setupBoolean to true; edit leaves it unchanged.
                pantallaInicio.setupBoolean = true;
                remove();
            }
        });
        borrarTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sonidos.PlaySelectSound();
                if (!Saves.DEMO_MODE) {
                    pantallaInicio.setupBoolean = true;
                    // With an empty map nothing is deleted or saved and the menu stays open, since
                    // remove is reached only inside this branch.
                    if (pantallaInicio.getNuevoSonidoMap().size() != 0) {
                        // The bound is re-read on each pass because deletions shrink the map. For
                        // keys [3, 5, 8] with 5 ticked, i is 1 when 5 goes, drops to 0, and the
                        // next pass at 1 reaches 8.
                        for (int i = 0; i < pantallaInicio.getNuevoSonidoMap().size(); i++) {
                            final NuevoSonido nuevoSonido = (NuevoSonido) pantallaInicio.getNuevoSonidoMap().get(pantallaInicio.integerArray.get(i)).get("nuevoSonido");
                            if (nuevoSonido.checkBox().isChecked()) {
                                // The Music is disposed before it leaves MusicArray; both the
                                // lookup and the removal compare by identity.
                                pantallaInicio.MusicArray().get(pantallaInicio.MusicArray().indexOf(nuevoSonido.getMusic(), true)).dispose();
                                pantallaInicio.MusicArray().removeValue(nuevoSonido.getMusic(), true);
                                // Index i is valid here because FILE_PATH_ARRAY and integerArray
                                // hold one entry per sound in the same order. The map entry, by
                                // contrast, is removed by key, not by position.
                                Saves.FILE_PATH_ARRAY.removeIndex(i);
                                pantallaInicio.getNuevoSonidoMap().remove(nuevoSonido.getIntegerMap());
                                pantallaInicio.integerArray.removeIndex(i);
                                // the next entry has shifted into index i
                                i--;
                            }
                        }
                        // Only the surviving, unticked sounds remain, and their check boxes are
                        // hidden.
                        for (int i = 0; i < pantallaInicio.getNuevoSonidoMap().size(); i++) {
                            NuevoSonido nuevoSonido = (NuevoSonido) pantallaInicio.getNuevoSonidoMap().get(pantallaInicio.integerArray.get(i)).get("nuevoSonido");
                            nuevoSonido.setCheckboxVisible(false);
                        }
                        RehacerTablas(pantallaInicio);
                        // Both branches save to a fresh handle for the same local file; an
                        // existing file is deleted first, so the save starts with no file present.
                        FileHandle xmlProyectfile = Gdx.files.local(Saves.PROYECTO_NAME + ".xml");
                        if (!xmlProyectfile.exists()) {
                            pantallaInicio.guardarProyecto(pantallaInicio, xmlProyectfile);
                        }else {
                            xmlProyectfile.delete();
                            xmlProyectfile = Gdx.files.local(Saves.PROYECTO_NAME + ".xml");
                            pantallaInicio.guardarProyecto(pantallaInicio, xmlProyectfile);
                        }
                        remove();
                    }
                }  else {
                    // Index 2 gives a message window whose close only removes itself.
                    pantallaInicio.addActor(new MensajeWindow("", windowStyle, pantallaInicio, new Strings().demoModeEdition, 2));
                }
            }
        });
        editarTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sonidos.PlaySelectSound();
                if (!Saves.DEMO_MODE) {
                    // Every ticked sound opens its own EditarSonidosWindow. With several ticked,
                    // the PantallaInicio fields end up holding the last one's values.
                    for (int i = 0; i < pantallaInicio.getNuevoSonidoMap().size(); i++) {
                        NuevoSonido nuevoSonido = (NuevoSonido) pantallaInicio.getNuevoSonidoMap().get(pantallaInicio.integerArray.get(i)).get("nuevoSonido");
                        if (nuevoSonido.checkBox().isChecked()) {
                            int indexSonnido = nuevoSonido.getIntegerMap();
                            pantallaInicio.integerSound = nuevoSonido.getIntegerMap();
                            pantallaInicio.colorBack = (Color) pantallaInicio.getNuevoSonidoMap().get(indexSonnido).get("color");
                            pantallaInicio.colorTex = (Color) pantallaInicio.getNuevoSonidoMap().get(indexSonnido).get("font");
                            pantallaInicio.nameP = (String)pantallaInicio.getNuevoSonidoMap().get(indexSonnido).get("nombre");
                            // The sound's own colour strings and file name, which a save without
                            // changes writes back.
                            pantallaInicio.colorBackString = (String) pantallaInicio.getNuevoSonidoMap().get(indexSonnido).get("colorString");
                            pantallaInicio.colorTextStringP = (String) pantallaInicio.getNuevoSonidoMap().get(indexSonnido).get("fontString");
                            Saves.FILE_PATH_NAME = (String) pantallaInicio.getNuevoSonidoMap().get(indexSonnido).get("path");
                            // The path is taken from FILE_PATH_ARRAY at the display position of
                            // this sound's key, found with an identity search in integerArray.
                            pantallaInicio.pathP = Saves.FILE_PATH_ARRAY.get(pantallaInicio.integerArray.indexOf(nuevoSonido.getIntegerMap(), true));
                            pantallaInicio.stringMapPublic = nuevoSonido.getStringMap();
                            pantallaInicio.addActor(new EditarSonidosWindow("", windowStyle, pantallaInicio, nuevoSonido.getIntegerMap(),
                                    pantallaInicio.colorBack, pantallaInicio.colorTex, pantallaInicio.nameP, pantallaInicio.pathP, pantallaInicio.stringMapPublic, pantallaInicio.colorBackString, pantallaInicio.colorTextStringP));
                            pantallaInicio.integerSound = nuevoSonido.getIntegerMap();
                            // Saves.FILE_PATH is assigned only after the edit window has been
                            // constructed.
                            Saves.FILE_PATH = (String) pantallaInicio.getNuevoSonidoMap().get(indexSonnido).get("pathComplete");
                        }
                        // Runs for every sound, ticked or not, so all check boxes end unticked and
                        // hidden.
                        nuevoSonido.checkBox().setChecked(false);
                        nuevoSonido.checkBox().setVisible(false);
                    }
                    // The grid is hidden whether or not any sound was ticked.
                    pantallaInicio.setVisibility(false);
                    remove();
                }else {
                    pantallaInicio.addActor(new MensajeWindow("", windowStyle, pantallaInicio, new Strings().demoModeEdition, 2));
                }
            }
        });
    }

    /**
     * Empties both row tables, then refills them in display order, alternating rows. Even
     * positions go to firstRow and odd ones to secondRow, so five sounds give firstRow positions
     * 0, 2 and 4 and secondRow positions 1 and 3.
     */
    private void RehacerTablas(PantallaInicio pantallaInicio) {
        String[] rows = {"firstRow", "secondRow"};

        for (String aRow : rows) {
            // Only tables that already hold cells are cleared, and rowsMap must contain both keys.
            if (pantallaInicio.rowsMap.get(aRow).getCells().size != 0) {
                pantallaInicio.rowsMap.get(aRow).clear();
            }
        }
        for (int i = 0; i < pantallaInicio.getNuevoSonidoMap().size(); i++) {
            String stringMap;
            if (i % 2 != 0) {
                stringMap = "secondRow";
            }else {
                stringMap = "firstRow";
            }
            pantallaInicio.rowsMap.get(stringMap).add((NuevoSonido) pantallaInicio.getNuevoSonidoMap().get(pantallaInicio.integerArray.get(i)).get("nuevoSonido"));
        }
    }

    /**
     * Edit and cancel share the black-text style on the boton_enviar patch from one atlas; delete
     * gets white text on the cuadrorojo patch from the other.
     */
    private void GetAssets() {
        BancoSonido game = (BancoSonido) Gdx.app.getApplicationListener();
        AssetManager assetManager = game.getAssetManager();

        BitmapFont font = assetManager.get("data/fonts/FreeSans.ttf", BitmapFont.class);

        TextureAtlas backgroundWindowAtlas = assetManager.get("data/img/ninedrawables/ninepatches.atlas", TextureAtlas.class);
        TextureAtlas textButtonAtlas = assetManager.get("data/img/ninedrawables/ninepatches2.atlas", TextureAtlas.class);

        NinePatch textBotonBackground = textButtonAtlas.createPatch("boton_enviar");
        NinePatchDrawable textButtonDrawable = new NinePatchDrawable(textBotonBackground);

        NinePatch textBotonBackgroundCancel = backgroundWindowAtlas.createPatch("cuadrorojo");
        NinePatchDrawable textButtonDrawableCancel = new NinePatchDrawable(textBotonBackgroundCancel);

        // The same drawable fills the up, down and checked slots, so pressing a button does not
        // change its background.
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle(textButtonDrawable, textButtonDrawable, textButtonDrawable, font);
        TextButton.TextButtonStyle textButtonStyleCancel = new TextButton.TextButtonStyle(textButtonDrawableCancel, textButtonDrawableCancel, textButtonDrawableCancel, font);

        textButtonStyle.fontColor = Color.BLACK;
        textButtonStyleCancel.fontColor = Color.WHITE;

        editarTextButton = new TextButton(new Strings().editButton, textButtonStyle);
        cancelarTextButton = new TextButton(new Strings().cancelButton, textButtonStyle);
        borrarTextButton = new TextButton(new Strings().delete, textButtonStyleCancel);
    }
}
