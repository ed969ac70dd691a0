/*
 * Shows a wrapped, centred message in an 800 by 500 window at (600, 350), with a close image in
 * the top-right cell. Clicking the close image plays the select sound, adds a new
 * ExploradorLocalWindow to the given PantallaInicio and removes this window. The constructor must
 * call GetAssets before laying out the table. That call creates the label and the close image, and
 * sets the static sizes that the close cell uses.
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

public class MensajeLocalWindow extends Window {

    private Label tittleWindow;
    private Image closeImage;
    /**
     * Static, so every instance shares these sizes. Each construction overwrites them with 1.5
     * times the folder texture's pixel size.
     */
    private static float TextureHeight;
    private static float TextureWidth;
    private Sonidos sonidos = new Sonidos();

    MensajeLocalWindow(String title, WindowStyle windowStyle, PantallaInicio pantallaInicio, String mensajeString) {
        super(title, windowStyle);
        GetAssets(mensajeString);
        setBounds(600, 350, 800, 500);
        // Dividing by 1.5 undoes the scale from GetAssets, so the cell takes the folder image's
        // own height and its width less 50. For a 128 by 96 image the cell is 78 by 96.
        add(closeImage).width(TextureWidth / 1.5f - 50).height(TextureHeight / 1.5f).pad(20).expandX().align(Align.right);
        row();
        add(tittleWindow).pad(20).width(600).expand();
        Listeners(pantallaInicio, windowStyle);
    }

    private void Listeners(final PantallaInicio pantallaInicio, final WindowStyle windowStyle) {

        closeImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sonidos.PlaySelectSound();
                pantallaInicio.addActor(new ExploradorLocalWindow("", windowStyle, pantallaInicio));
                remove();
            }
        });
    }

    private void GetAssets(String mensaje) {
        // Assets come from the application's shared AssetManager, so they must already be loaded
        // there; get throws for an asset that is not loaded.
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
        TextureWidth = folderTexture.getWidth() * 1.5f;
        TextureHeight = folderTexture.getHeight() * 1.5f;
    }
}
