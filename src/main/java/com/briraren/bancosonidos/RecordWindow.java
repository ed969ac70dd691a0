/*
 * Shows a microphone button that records while it is held down, plus a close button. Pressing
 * starts recording through game.recordInterface() and shows a MensajeWindowStandar. Releasing
 * drops that message, stops recording, removes this window and opens a PonerNombreRecord so the
 * file can be named. Closing instead brings pantallaInicio back. GetAssets must run before
 * Listeners, since it sets game as well as the widgets the listeners attach to.
 */
package com.briraren.bancosonidos;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.briraren.bancosonidos.utils.Sonidos;
import com.briraren.bancosonidos.utils.Strings;

public class RecordWindow extends Window {

    private Image recordImage;
    private Image closeImage;
    private Label.LabelStyle labelStyle;
    private Sonidos sonidos = new Sonidos();
    private Label tittleWindow;
    /**
     * Set in GetAssets and read by both touch handlers; it is null before that call.
     */
    private BancoSonido game;

    RecordWindow(String name, final WindowStyle style, final PantallaInicio pantallaInicio) {
        super(name, style);
        this.GetAssets();
        this.setBounds(250,100,1400,1000);
        this.add(tittleWindow).pad(20).expandX();
        this.add(closeImage).width(100).height(100);
        this.row();
        // The microphone cell spans both columns and takes the spare height, so it sits centred
        // below the title row.
        this.add(recordImage).colspan(2).width(250).height(250).expandY();
        this.row();
        this.Listeners(pantallaInicio, style);
    }

    private void Listeners(final PantallaInicio pantallaInicio, final WindowStyle style) {
        recordImage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.recordInterface().startRecording();
                pantallaInicio.addActor(new MensajeWindowStandar("", style, new Strings().recording));
                // Returning true keeps this listener receiving the matching touchUp, which is what
                // stops the recording.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // pop takes the last actor in pantallaInicio's list. That is the message window
                // from touchDown only as long as no other actor was added in between.
                pantallaInicio.getActors().pop();
                // Recording stops only after the message is gone. The naming window opens last,
                // once this window has been removed.
                game.recordInterface().stopRecording();
                RecordWindow.this.remove();
                pantallaInicio.addActor(new PonerNombreRecord("", style, pantallaInicio));
            }
        });
        closeImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sonidos.PlaySelectSound();
                // Closing without recording makes pantallaInicio visible again and sets its
                // setupBoolean to true.
                pantallaInicio.setVisibility(true);
                RecordWindow.this.remove();
                pantallaInicio.setupBoolean = true;
            }
        });
    }

    private void GetAssets() {
        game = (BancoSonido) Gdx.app.getApplicationListener();
        AssetManager assetManager = game.getAssetManager();
        TextureAtlas texturesAtlas = assetManager.get("data/img/ninedrawables/ninepatches2.atlas", TextureAtlas.class);
        BitmapFont font = assetManager.get("data/fonts/FreeSans.ttf", BitmapFont.class);
        labelStyle = new Label.LabelStyle(font,Color.BLACK);
        tittleWindow = new Label(new Strings().recordInstructions, labelStyle);
        tittleWindow.setFontScale(2.0f);
        tittleWindow.setAlignment(Align.center);
        AtlasRegion closeTexture = texturesAtlas.findRegion("buttonwrong2");
        Texture microphoneTexture = assetManager.get("data/img/microphone.png", Texture.class);
        closeImage = new Image(new TextureRegionDrawable(new TextureRegion(closeTexture)));
        recordImage = new Image(new TextureRegionDrawable(new TextureRegion(microphoneTexture)));
    }
}
