/*
 * Base for message windows. GetAssets builds a black, centred, wrapping label holding the message
 * and an Image of the atlas region buttonwrong2, and stores both in the fields below. Nothing is
 * added to the table here, so each subclass decides placement and click handling.
 */
package com.briraren.bancosonidos;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public abstract class MensajeWindowAbstract extends Window {

    Label tittleWindow;
    public Image closeImage;

    MensajeWindowAbstract(String title, WindowStyle style) {
        super(title, style);
    }

    /**
     * Must run before a subclass uses either field, since both stay null until then. The atlas and
     * font must already be loaded in the AssetManager of the running application.
     */
    public void GetAssets(String mensaje) {
        BancoSonido game = (BancoSonido) Gdx.app.getApplicationListener();
        AssetManager assetManager = game.getAssetManager();

        TextureAtlas texturesAtlas = assetManager.get("data/img/ninedrawables/ninepatches2.atlas", TextureAtlas.class);

        BitmapFont font = assetManager.get("data/fonts/FreeSans.ttf", BitmapFont.class);
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.BLACK);
        tittleWindow = new Label(mensaje, labelStyle);
        tittleWindow.setAlignment(Align.center);
        tittleWindow.setWrap(true);

        TextureAtlas.AtlasRegion closeTexture = texturesAtlas
                .findRegion("buttonwrong2");
        closeImage = new Image(new TextureRegionDrawable(
                new TextureRegion(closeTexture)));
    }
}
