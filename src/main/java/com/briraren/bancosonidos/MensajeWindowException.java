/*
 * Shows a message in an 800 by 500 window with a close image. Clicking the image plays the select
 * sound and removes the window without opening anything else. The constructor takes no
 * PantallaInicio, only a style and the text. GetAssets runs first in the constructor because it
 * creates the label and close image and sets the static sizes used by the close cell.
 */
package com.briraren.bancosonidos;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.briraren.bancosonidos.utils.Sonidos;

class MensajeWindowException extends Window{

    private Label tittleWindow;
    private Image closeImage;
    /**
     * Shared by every instance and rewritten by each GetAssets call as 1.5 times the folder
     * texture's size.
     */
    private static float TextureHeight;
    private static float TextureWidth;
    private Sonidos sonidos = new Sonidos();

    MensajeWindowException(String title, WindowStyle windowStyle, String mensajeString) {
        super(title, windowStyle);
        GetAssets(mensajeString);
        setBounds(600, 350, 800, 500);
        // Dividing by 1.5 returns to the folder image's own size. A 100 by 80 image gives a 50 by
        // 80 cell once 50 is taken from the width.
        add(closeImage).width(TextureWidth / 1.5f - 50).height(TextureHeight / 1.5f).pad(20).expandX().align(Align.right);
        row();
        add(tittleWindow).pad(20).width(600).expand();
        Listeners();
    }

    private void Listeners(){
        closeImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sonidos.PlaySelectSound();
                remove();
            }
        });
    }

    private void GetAssets(String mensaje) {
        BancoSonido game = (BancoSonido) Gdx.app.getApplicationListener();
        AssetManager assetManager = game.getAssetManager();

        TextureAtlas texturesAtlas = assetManager.get("data/img/ninedrawables/ninepatches2.atlas", TextureAtlas.class);

        BitmapFont font = assetManager.get("data/fonts/FreeSans.ttf", BitmapFont.class);
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.BLACK);
        tittleWindow = new Label(mensaje, labelStyle);
        tittleWindow.setAlignment(Align.center);
        // Wrapping needs a fixed width, which the 600-wide cell in the constructor provides.
        tittleWindow.setWrap(true);

        TextureAtlas.AtlasRegion closeTexture = texturesAtlas
                .findRegion("buttonwrong2");
        Texture folderTexture = assetManager.get("data/img/folder.png", Texture.class);
        closeImage = new Image(new TextureRegionDrawable(
                new TextureRegion(closeTexture)));
        TextureWidth = folderTexture.getWidth() * 1.5f;
        TextureHeight = folderTexture.getHeight() * 1.5f;
    }
}
