/*
 * Shows a window where the user types a name, laid out in three table rows: a title with a close
 * button, a text field spanning both columns, and a right-aligned save button. The constructor
 * must call GetAssets before filling the table, because every widget it adds is created there.
 * Close clears Saves.FILE_PATH and goes back to an ExploradorWindow. Save stores the typed text in
 * Saves.FILE_NAME and moves on to a TablaColoresWindow. In both cases the next window is added to
 * pantallaInicio before this one removes itself.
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

class PonerNombreArchivo extends Window {
    private Sonidos sonidos = new Sonidos();
    private TextField textField;
    private Image closeImage, saveImage;
    private Label tittleWindow;
    /**
     * Scaled size of folder.png, written by each GetAssets call. Being static, these values are
     * shared by all instances, and they stay 0 until the first window of this class is built.
     */
    private static float TextureWidth, TextureHeight;

    PonerNombreArchivo(String name, final WindowStyle style, final PantallaInicio pantallaInicio) {
        super(name, style);
        // Must come first: tittleWindow, closeImage, textField and saveImage are null until
        // GetAssets creates them.
        this.GetAssets();
        this.setBounds(250,100,1400,1000);
        this.add(tittleWindow).pad(20).expandX();
        // The close cell undoes the 1.5 scale and trims 50. For a 200x100 folder image,
        // TextureWidth is 300 and TextureHeight 150, so this cell is 150 wide and 100 high.
        this.add(closeImage).width((TextureWidth/1.5f) - 50).height(TextureHeight/1.5f).pad(20);
        this.row();
        // colspan(2) lets the field run under both the title and the close button. padBottom(200)
        // keeps it well above the save row.
        this.add(textField).pad(20).expand().fillX().colspan(2).padRight(100).padLeft(100).padBottom(200);
        this.row();
        // With the same 200x100 folder image, the save cell is 250 wide and 150 high, whatever the
        // size of save.png itself.
        this.add(saveImage).width(TextureWidth - 50).height(TextureHeight).pad(20).colspan(2).align(Align.right).expandX();
        this.Listeners(pantallaInicio, style);
    }

    private void Listeners(final PantallaInicio pantallaInicio, final WindowStyle style) {
        closeImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sonidos.PlaySelectSound();
                // The path chosen earlier is cleared before returning to the explorer window.
                Saves.FILE_PATH = "";
                pantallaInicio.addActor(new ExploradorWindow("", style, pantallaInicio));
                // The explorer is already on pantallaInicio when this window detaches itself.
                PonerNombreArchivo.this.remove();
            }
        });
        textField.addListener(new FocusListener() {
            @Override
            public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
                super.keyboardFocusChanged(event, actor, focused);
                // Only losing focus is handled here, and it hides the on-screen keyboard.
                if(!focused) Gdx.input.setOnscreenKeyboardVisible(false);
            }
        });
        saveImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sonidos.PlaySelectSound();
                // An empty name does nothing: the window stays open and Saves.FILE_NAME keeps its
                // old value. Because of setMaxLength, the stored text has at most 15 characters.
                if(!textField.getText().equals("")) {
                    Saves.FILE_NAME = textField.getText();
                    pantallaInicio.addActor(new TablaColoresWindow("", style, pantallaInicio));
                    PonerNombreArchivo.this.remove();
                }
            }
        });
    }

    private void GetAssets() {
        // Every asset below is fetched from the application's shared AssetManager, which throws if
        // a path has not been loaded yet. So all of them must be loaded before this window is
        // built.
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
        // folder.png is never displayed here; its size only drives the button dimensions.
        Texture folderTexture = assetManager.get("data/img/folder.png", Texture.class);
        Texture saveTexture = assetManager.get("data/img/save.png", Texture.class);
        closeImage = new Image(new TextureRegionDrawable(new TextureRegion(closeTexture)));
        saveImage = new Image(saveTexture);
        // TEXTFIELD
        NinePatch backgroundTextArea = texturesAtlas.createPatch("fondogrisclaro");
        AtlasRegion cursorRegion = backgroundWindowAtlas.findRegion("cursor");
        Drawable cursor = new TextureRegionDrawable(new TextureRegion(cursorRegion));
        NinePatchDrawable backgroundTextAreaDrawable = new NinePatchDrawable(backgroundTextArea);
        // The same cursor drawable serves as both the text cursor and the selection highlight.
        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle(font,Color.BLACK,cursor,cursor,backgroundTextAreaDrawable);
        textField = new TextField("",textFieldStyle);
        textField.setMaxLength(15);
        // Scaled by 1.5 here; the close button's size divides this factor back out.
        TextureWidth = folderTexture.getWidth()*1.5f;
        TextureHeight = folderTexture.getHeight()*1.5f;
    }
}
