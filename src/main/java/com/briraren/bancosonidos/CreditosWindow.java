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
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.briraren.bancosonidos.utils.Sonidos;

/**
 * About window. It shows the logo and the credits text, plus a close image that restores the start
 * screen.
 */
class CreditosWindow extends Window
{
    private Image closeImage;
    private Image logoImage;
    private Texture logoTexture;
    private Label windowTittle;

    private Sonidos sonidos;


    CreditosWindow(String title, WindowStyle windowStyle, final PantallaInicio pantallaInicio)
    {
        super(title, windowStyle);

        sonidos = new Sonidos();

        GetAssets();

        setBounds(250,100,1400,1000);
        defaults().pad(20);

        // colspan(2) lets the close image span over both the logo and text columns below.
        add(closeImage).align(Align.top | Align.right).width(100).height(100).expandX().colspan(2);
        row();
        add(logoImage).width(400).height(400).expandY();
        // The fixed 450 width is what the wrapped label breaks its lines against.
        add(windowTittle).width(450);


        Listeners(pantallaInicio);

    }

    private void Listeners(final PantallaInicio pantallaInicio)
    {

        // Listener de la imagen de cerrar, escuchara el click y cerrará la ventana
        closeImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                sonidos.PlaySelectSound();
                // Sets pantallaInicio back before this window removes itself from the stage.
                pantallaInicio.setupBoolean = true ;
                pantallaInicio.setVisibility(true);
                remove();
                logoTexture.dispose();
            }
        });
    }

    private void GetAssets()
    {
        BancoSonido game = (BancoSonido) Gdx.app.getApplicationListener();
        AssetManager assetManager = game.getAssetManager(); // Obtenemos el asset manager

        // Cargamos la fuente (Comprobar si se puede cargar una unica vez en el assetmanager en vez de en cada uno de los objetos)
        BitmapFont logoFont = assetManager.get("data/fonts/FreeSans.ttf", BitmapFont.class);

        TextureAtlas textureAtlas = assetManager.get("data/img/ninedrawables/ninepatches2.atlas", TextureAtlas.class);
        TextureAtlas.AtlasRegion closeTexture = textureAtlas.findRegion("buttonwrong2");

        // Loaded directly rather than through the AssetManager, so each CreditosWindow builds its
        // own Texture and releases it when closed.
        logoTexture = new Texture(Gdx.files.internal("data/img/logo.png"));

        // Creamos las imagenes para el logo y el boton cerrar
        logoImage = new Image(new TextureRegionDrawable(new TextureRegion(logoTexture)));
        closeImage = new Image(new TextureRegionDrawable(new TextureRegion(closeTexture)));

        LabelStyle labelStyle = new LabelStyle(logoFont, Color.BLACK);
        windowTittle = new Label("Banco de Sonidos\n" +
                "versión: 1.0.16\n" +
                "ISBN:978-84-940192-4-1\n" +
                "Autor Uno\n" +
                "Autor Dos\n" +
                "\n" +
                "© Editorial Ejemplo\n" +
                "© Todos los derechos reservados\n" +
                "\n" +
                "www.editorial.example\n" +
                "contacto@editorial.example\n" +
                "Calle Ejemplo 1\n" +
                "00000 Ciudad Ejemplo\n" +
                "B00000000\n"+
                "\n"+
                "powered by LibGDX\n"+
                "Audios Demo: www.freesound.org",labelStyle);

        Label[] labels = {windowTittle};

        // loop de los label.
        for (Label label : labels)
        {
            // Wrapping only takes effect because the cell gives the label a fixed width.
            label.setWrap(true); // los texto hacen wrap del tamaño de la celda.
            label.setAlignment(Align.center); // l label se alinea al centro
            label.setFontScale(.75f);
        }
    }
}
