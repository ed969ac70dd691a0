/*
 * Asks for a name for a fresh recording and renames the recorded file to it. GetAssets builds
 * every widget and must run before the table is filled. The static TextureWidth and TextureHeight
 * come from folder.png and size the buttons. Both the close and the save button end by opening an
 * ExploradorWavWindow after setting Saves.FILE_NAME. Closing keeps the default RECORD_NAME_STRING;
 * saving uses the typed name when the rename succeeds. The new window is added to pantallaInicio
 * before this one removes itself.
 */
package com.briraren.bancosonidos;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.briraren.bancosonidos.utils.Saves;
import com.briraren.bancosonidos.utils.Sonidos;
import com.briraren.bancosonidos.utils.Strings;

import java.io.File;

public class PonerNombreRecord extends Window {
    private Sonidos sonidos = new Sonidos();
    private TextField textField;
    private Image closeImage, saveImage;
    private Label tittleWindow;
    /**
     * Static, so every instance shares the size last read from folder.png; both stay 0 until
     * GetAssets first runs.
     */
    private static float TextureWidth, TextureHeight;

    PonerNombreRecord(String name, final WindowStyle style, final PantallaInicio pantallaInicio) {
        super(name, style);
        this.GetAssets();
        this.setBounds(250,100,1400,1000);
        this.add(tittleWindow).pad(20).expandX();
        // For a 200x100 folder image this cell is 300/1.5 - 50 = 150 wide and 150/1.5 = 100 high.
        this.add(closeImage).width((TextureWidth/1.5f) - 50).height(TextureHeight/1.5f).pad(20);
        this.row();
        this.add(textField).pad(20).expand().fillX().colspan(2).padRight(100).padLeft(100).padBottom(200);
        this.row();
        // For that same image the save cell is 300 - 50 = 250 wide and 150 high.
        this.add(saveImage).width(TextureWidth - 50).height(TextureHeight).pad(20).colspan(2).align(Align.right).expandX();
        this.Listeners(pantallaInicio, style);
    }

    private void Listeners(final PantallaInicio pantallaInicio, final WindowStyle style) {
        closeImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sonidos.PlaySelectSound();
                // Closing without a name clears the path and points FILE_NAME at the recording
                // under its default name, which stays on disk unrenamed.
                Saves.FILE_PATH = "";
                Saves.FILE_NAME = Saves.RECORD_NAME_STRING;
                pantallaInicio.addActor(new ExploradorWavWindow("", style, pantallaInicio));
                PonerNombreRecord.this.remove();
            }
        });
        textField.addListener(new FocusListener() {
            @Override
            public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
                super.keyboardFocusChanged(event, actor, focused);
                // Hides the on-screen keyboard once the field loses focus.
                if(!focused) Gdx.input.setOnscreenKeyboardVisible(false);
            }
        });
        saveImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sonidos.PlaySelectSound();
                // Empty text leaves the window open and the recorded file untouched.
                if(!textField.getText().equals("")) {
                    // RENOMBRO EL ARCHIVO GRABADO CON EL NOMBRE INTRODUCIDO
                    File folderRecord = new File(Saves.RECORD_DIRECTORY + "/");
                    // Source and target are built from the same folder object. For a typed name
                    // "drums", RECORD_NAME_STRING becomes RECORD_DIRECTORY/drums.wav and FILE_NAME
                    // becomes "drums".
                    File file1 = new File(folderRecord,Saves.RECORD_NAME_STRING);
                    // The extension is added here, so the name stored below in FILE_NAME has no
                    // ".wav".
                    File file2 = new File(folderRecord,textField.getText() + ".wav");
                    // If the rename fails, the recording keeps its default name, as when this
                    // window is closed.
                    Saves.FILE_NAME = file1.renameTo(file2) ? textField.getText() : Saves.RECORD_NAME_STRING;
                    // Reached on both rename outcomes, so the explorer opens either way.
                    pantallaInicio.addActor(new ExploradorWavWindow("", style, pantallaInicio));
                    PonerNombreRecord.this.remove();
                }
            }
        });
    }

    private void GetAssets() {
        // All assets come from the shared AssetManager and must be loaded before this window is
        // built, since get throws for an unloaded path.
        BancoSonido game = (BancoSonido) Gdx.app.getApplicationListener();
        AssetManager assetManager = game.getAssetManager();
        TextureAtlas texturesAtlas = assetManager.get("data/img/ninedrawables/ninepatches2.atlas", TextureAtlas.class);
        TextureAtlas backgroundWindowAtlas = assetManager.get("data/img/ninedrawables/ninepatches.atlas", TextureAtlas.class);
        BitmapFont font = assetManager.get("data/fonts/FreeSans.ttf", BitmapFont.class);
        Label.LabelStyle labelStyle = new Label.LabelStyle(font,Color.BLACK);
        tittleWindow = new Label(new Strings().ponerNombre, labelStyle);
        tittleWindow.setFontScale(2.0f);
        tittleWindow.setAlignment(Align.center);
        AtlasRegion closeTexture = texturesAtlas.findRegion("buttonwrong2");
        // Used only for its size; this texture is never shown.
        Texture folderTexture = assetManager.get("data/img/folder.png", Texture.class);
        Texture saveTexture = assetManager.get("data/img/save.png", Texture.class);
        closeImage = new Image(new TextureRegionDrawable(new TextureRegion(closeTexture)));
        saveImage = new Image(saveTexture);
        // TEXTFIELD
        NinePatch backgroundTextArea = texturesAtlas.createPatch("fondogrisclaro");
        AtlasRegion cursorRegion = backgroundWindowAtlas.findRegion("cursor");
        Drawable cursor = new TextureRegionDrawable(new TextureRegion(cursorRegion));
        NinePatchDrawable backgroundTextAreaDrawable = new NinePatchDrawable(backgroundTextArea);
        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle(font,Color.BLACK,cursor,cursor,backgroundTextAreaDrawable);
        textField = new TextField("",textFieldStyle);
        // With ".wav" appended on save, the resulting file name is at most 19 characters.
        textField.setMaxLength(15);
        // The 1.5 factor here is divided back out for the close button.
        TextureWidth = folderTexture.getWidth()*1.5f;
        TextureHeight = folderTexture.getHeight()*1.5f;
    }
}
