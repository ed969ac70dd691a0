/*
 * Builds a 500 by 200 message window at (750, 800) that holds only the wrapped, centred message
 * label, placed at the top of its cell. It registers no click listener of its own. GetAssets must
 * run before the label is added, because it creates the label from the shared font.
 */
package com.briraren.bancosonidos;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.briraren.bancosonidos.utils.Sonidos;

public class MensajeWindowStandar extends Window {
    private Label tittleWindow;
    private Image closeImage;
    private static float TextureHeight;
    private static float TextureWidth;
    private Sonidos sonidos = new Sonidos();

    MensajeWindowStandar(String title, WindowStyle windowStyle,  String mensajeString) {
        super(title, windowStyle);
        GetAssets(mensajeString);
        setBounds(750, 800, 500, 200);
        // align(Align.top) keeps the text at the top, because expand() gives this cell all the
        // spare height.
        add(tittleWindow).pad(20).width(600).expand().align(Align.top);
    }

    /**
     * Reads the font and atlas from the application's AssetManager, which must already hold them;
     * the label is built black, centred and wrapping.
     */
    private void GetAssets(String mensaje) {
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
        Texture folderTexture = assetManager.get("data/img/folder.png", Texture.class);
        closeImage = new Image(new TextureRegionDrawable(
                new TextureRegion(closeTexture)));
        // These static sizes are shared with every other instance and rewritten on each
        // construction.
        TextureWidth = folderTexture.getWidth() * 1.5f;
        TextureHeight = folderTexture.getHeight() * 1.5f;
    }
}
