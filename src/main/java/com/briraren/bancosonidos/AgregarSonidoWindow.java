package com.briraren.bancosonidos;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.briraren.bancosonidos.utils.Sonidos;
import com.briraren.bancosonidos.utils.Strings;

/**
 * Popup that offers the folder icon for adding a sound. Closing it brings the start screen back.
 */
class AgregarSonidoWindow extends Window
{
    private Image closeImage, folderImage;
    private Label tittleWindow;
    /**
     * These are static, so every instance shares them. GetAssets() sets them before the cells read
     * them, and the newest window's values win.
     */
    private static float TextureHeight, TextureWidth;
    private Sonidos sonidos;


    AgregarSonidoWindow(String title, WindowStyle windowStyle, final PantallaInicio pantallaInicio)
    {
        super(title, windowStyle);

        sonidos = new Sonidos();

        // Must run before the table is built. It creates tittleWindow, closeImage and folderImage
        // and sets the static sizes.
        GetAssets();

        setBounds(250,100,1400,1000);


        // En la primera fila tenemos 2 celdas: el titulo y la imagen de cierre; en la segunda, la carpeta
        add(tittleWindow).pad(20).expandX();
        // The close cell is sized from the folder texture, not its own region. Example: a
        // 100px-wide folder gives TextureWidth 150, so the close cell is 150/1.5 - 50 = 50 wide.
        add(closeImage).width((TextureWidth/1.5f)-50).height(TextureHeight/1.5f).pad(20);
        row();
        // colspan(2) spans both cells of the first row, so the folder sits centered under the
        // title and the close image.
        add(folderImage).pad(20).width(TextureWidth).height(TextureHeight).expand().colspan(2);


        Listeners(pantallaInicio, windowStyle);

        FolderEffect();

    }

    private void Listeners(final PantallaInicio pantallaInicio, final WindowStyle windowStyle)
    {
        // Listener de la imagen de la carpeta, abrira la ventana del explorador de ficheros
        folderImage.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                sonidos.PlaySelectSound();

                // The explorer is added to pantallaInicio before this window removes itself. That
                // way the screen is never left without a popup.
                pantallaInicio.addActor(new ExploradorWindow("", windowStyle, pantallaInicio));
                remove();

            }
        });

        // Listener de la imagen de cerrar, escuchara el click y cerrara la ventana
        closeImage.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                sonidos.PlaySelectSound();
                pantallaInicio.setVisibility(true);
                remove();

                pantallaInicio.setupBoolean = true ;

            }
        });
    }

    /**
     * Pulses the folder icon. It grows by 0.1 while fading to half alpha, then shrinks by 0.1 back
     * to full alpha, each step taking 1s. The two scale steps cancel out, so the endless loop
     * never drifts the size.
     */
    private void FolderEffect()
    {
        SequenceAction overallSequence;
        overallSequence = new SequenceAction(Actions.parallel(Actions.scaleBy(.1f, .1f, 1f), Actions.alpha(0.5f, 1f)),
                Actions.parallel(Actions.scaleBy(-.1f, -.1f, 1f), Actions.alpha(1f, 1f)));

        RepeatAction infiniteLoop = new RepeatAction();
        infiniteLoop.setCount(RepeatAction.FOREVER);
        infiniteLoop.setAction(overallSequence);

        folderImage.addAction(infiniteLoop);
    }

    private void GetAssets()
    {

        BancoSonido game = (BancoSonido)Gdx.app.getApplicationListener();
        AssetManager assetManager = game.getAssetManager(); // Obtenemos el asset manager


        // Obtenemos los textureAtlas del assetManager
        TextureAtlas texturesAtlas = assetManager.get("data/img/ninedrawables/ninepatches2.atlas", TextureAtlas.class);

        // Cargamos la fuente (Comprobar si se puede cargar una unica vez en el assetmanager en vez de en cada uno de los objetos)
        BitmapFont font = assetManager.get("data/fonts/FreeSans.ttf", BitmapFont.class);

        // Creamos un Label y le agregamos la fuente
        LabelStyle labelStyle;
        labelStyle = new LabelStyle(font, Color.BLACK);

        tittleWindow = new Label(new Strings().agregarSonido, labelStyle);
        tittleWindow.setFontScale(2);
        tittleWindow.setAlignment(Align.center);

        //Obtenemos las texturas
        TextureAtlas.AtlasRegion closeTextute = texturesAtlas.findRegion("buttonwrong2");
        Texture folderTexture = assetManager.get("data/img/folder.png", Texture.class);

        // Creamos las imganes con las texturas obtenidas
        closeImage = new Image(new TextureRegionDrawable(new TextureRegion(closeTextute)));
        folderImage = new Image(new TextureRegionDrawable(new TextureRegion(folderTexture)));

        // Obtenemos el tamaño de las texturas
        TextureHeight = folderTexture.getHeight() * 1.5f;
        TextureWidth = folderTexture.getWidth() * 1.5f;
    }
}
