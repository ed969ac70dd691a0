/*
 * Builds one sound tile. It has a coloured background, a caption, a play/pause button, a start
 * toggle that chooses between stop and pause, a loop switch, a vertical volume slider moved only
 * by plus and minus icons, and a selection checkbox that starts hidden. In the left table, cell 0
 * is start, 1 the switch, 2 loop and 3 play/pause. In the right table, cell 0 is the checkbox, 1
 * plus, 2 slider, 3 the volume label and 4 minus. The listeners find widgets by these cell
 * positions, so changing the order of the add calls breaks them. The play listener reads the two
 * toggle flags each time it runs. The checkbox coordinates with the other tiles through
 * PantallaInicio's map.
 */
package com.briraren.bancosonidos;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.briraren.bancosonidos.utils.Sonidos;

class NuevoSonido extends Table{

    /**
     * Filled with the background colour and disposed inside GetAssets, so it cannot be drawn into
     * again afterwards. GetAssets also declares a local pm1 further down, which hides this field
     * from that point on.
     */
    private Pixmap pm1 = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
    private Drawable backgroundDrawable;
    private Image aumentarImage, disminuirImage, playImage, pauseImage, startImage, loopImage;
    Slider slider;
    private CheckBox checkBox;
    private Texture interruptorTexture;
    private Sonidos sonidos = new Sonidos();
    private boolean interruptorBoolean = false;
    private boolean loopBoolean = false;
    private Music musicMusic;
    private Table table, tableRight;
    private Label.LabelStyle labelStyle;
    private BancoSonido game;
    private String stringMap, path;
    private Integer integerMap;

    /**
     * GetAssets must run before the layout, because the layout adds the images, slider, checkbox
     * and label style that it creates.
     */
    NuevoSonido(Color backgroundColor, String text, Color fontColor, Music sound, String stingSonidoMap, Integer sonidoArrayInteger,
                final PantallaInicio pantallaInicio, String path){

        this.path = path;
        musicMusic = sound;
        stringMap = stingSonidoMap;
        integerMap = sonidoArrayInteger;

        GetAssets(backgroundColor, fontColor);

        background(backgroundDrawable);

        table = new Table();
        tableRight = new Table();

             table.add(startImage).width(100).height(75).pad(20).padRight(50).padLeft(30).padBottom(0);
             table.add(new Image(interruptorTexture)).pad(10).width(150).height(150).padBottom(0);
             table.add(loopImage).pad(10).width(100).height(100).padBottom(0);
             table.row();

             // This is cell 3 of the left table. playing() and pause() swap its actor between the
             // play and pause images.
             table.add(playImage).width(200).height(200).pad(20).padBottom(0).padTop(0).expand().colspan(3);

             tableRight.add(checkBox).pad(10).width(75).height(75).padTop(40);
             tableRight.row();
             tableRight.add(aumentarImage).padBottom(20).padRight(10).padTop(20).width(80).height(80);
             tableRight.row();
             tableRight.add(slider).pad(10).width(75).fill().height(75);
             tableRight.row();
             // Empty label at cell 3 of the right table. CalcularSliderVolume writes the current
             // slider value into it.
             tableRight.add(new Label("", labelStyle)).pad(10).padTop(0).padBottom(0);
             tableRight.row();
             tableRight.add(disminuirImage).padRight(10).width(60).height(80);

             add(table).expandX().padBottom(0);
             add(tableRight).fillY().expandY().padBottom(0);
             row();
             add(new Label(text, labelStyle)).colspan(2).padTop(0);

        Listeners(sound, pantallaInicio);

        ListenerInterruptor();

    }

    /**
     * Shows the slider value as a whole number and sets the volume to value / 140. For example, 70
     * gives the label "70" and volume 0.5, while the maximum of 100 gives about 0.714.
     */
    void CalcularSliderVolume(){

        int intval = (int)slider.getValue();
        float floatval = slider.getValue() / 140f;

        Label label = (Label) tableRight.getCells().get(3).getActor();
        label.setText(String.valueOf(intval));
        musicMusic.setVolume(floatval);
    }

    private void Listeners(final Music music, final PantallaInicio pantallaInicio) {

        aumentarImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
               // Steps up by 5 while the value is below 96. From 96 upwards it jumps straight to
               // 100, so 97 becomes 100, not 102.
               if (slider.getValue() < 96){
                   slider.setValue(slider.getValue()+5);
                   CalcularSliderVolume();
               } else {
                   slider.setValue(100);
                   CalcularSliderVolume();
               }
            }
        });

        disminuirImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Steps down by 5 while the value is above 4; otherwise it sets 0, so 3 becomes 0.
                if (slider.getValue() > 4){
                    slider.setValue(slider.getValue()-5);
                    CalcularSliderVolume();
                } else {
                    slider.setValue(0);
                    CalcularSliderVolume();
                }
            }
        });

        // Both images get the same listener because cell 3 shows either one, depending on whether
        // the music is playing.
        for (Image playImage1 : new Image[]{playImage, pauseImage}) {
            playImage1.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {

                    if (music.isPlaying()) {
                        // With the start toggle on, the music is stopped and starts from the
                        // beginning next time; otherwise it is paused and keeps its position.
                        if (interruptorBoolean) {
                            music.stop();
                        } else {
                            music.pause();
                        }

                        // Puts the play icon back in cell 3 and stops the pause icon's pulse.
                        pause();

                        pauseImage.clearActions();

                    } else {

                        // The loop flag is applied only when play is pressed, so toggling loop
                        // during playback takes effect on the next play.
                        if (loopBoolean) {
                            music.setLooping(true);
                        } else {
                            music.setLooping(false);
                        }

                        music.play();
                        playing();

                        // After playing() the cell holds pauseImage, so the pulse runs on the
                        // pause icon. Both the stop path above and the completion callback clear
                        // it.
                        Effect(table.getCells().get(3).getActor());
                    }
                }
            });
        }

        // Music fires completion only when a track ends without looping; this puts the play icon
        // back and stops the pause icon's pulse.
        music.setOnCompletionListener(new Music.OnCompletionListener() {
            @Override
            public void onCompletion(Music music) {
                pause();
                pauseImage.clearActions();
            }
        });



        // Copy of the start icon's original colour, taken before any tint, so the toggle can
        // restore it.
        final Color color = table.getCells().get(0).getActor().getColor().cpy();

        startImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                sonidos.PlaySelectSound();
                if (!interruptorBoolean) {
                    table.getCells().get(0).getActor().setColor(Color.GREEN);
                    interruptorBoolean = true;
                } else {
                    table.getCells().get(0).getActor().setColor(color);
                    interruptorBoolean = false;
                }
            }
        });

        checkBox.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                sonidos.PlaySelectSound();

            // Looks up each tile by the keys in pantallaInicio.integerArray, walking as many
            // entries as the map holds, and unchecks every tile's checkbox.
            for (int i = 0; i < pantallaInicio.getNuevoSonidoMap().size(); i++) {

                    final NuevoSonido nuevoSonido = (NuevoSonido) pantallaInicio.getNuevoSonidoMap().get(pantallaInicio.integerArray.get(i)).get("nuevoSonido");
                    nuevoSonido.checkBox().setChecked(false);
            }


                // Sets this tile's own checkbox after the loop. When this tile is in the map, the
                // loop has just unchecked it, so it ends up as the only checked tile.
                if (!checkBox().isChecked()) {
                    checkBox().setChecked(true);
                } else {
                    if (checkBox().isChecked()) {
                        checkBox().setChecked(false);
                    }
                }
            }
        });
    }

    private void ListenerInterruptor() {

        // Copy of the loop icon's original colour, used to undo the green tint when looping is
        // switched off.
        final Color color = table.getCells().get(2).getActor().getColor().cpy();

        table.getCells().get(1).getActor().addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                sonidos.PlaySelectSound();
                if (!loopBoolean) {
                    // Turns the switch image half a turn and moves its rotation origin; the loop
                    // icon turns green while looping is on.
                    table.getCells().get(1).getActor().rotateBy(180);
                    table.getCells().get(1).getActor().setOrigin(5 + (table.getCells().get(1).getActor().getWidth() / 2),
                            (table.getCells().get(1).getActor().getHeight() / 2) + 20);
                    table.getCells().get(2).getActor().setColor(Color.GREEN);
                    loopBoolean = true;
                } else {
                    table.getCells().get(1).getActor().rotateBy(180);
                    table.getCells().get(1).getActor().setOrigin(5 + (table.getCells().get(1).getActor().getWidth() / 2),
                            (table.getCells().get(0).getActor().getHeight() / 2) + 20);
                    table.getCells().get(2).getActor().setColor(color);
                    loopBoolean = false;
                }
            }
        });
    }

    private void Effect(Actor actor) {

        // Fades alpha to 0.5 over half a second and back to 1 over half a second, giving a
        // one-second pulse that repeats until clearActions is called.
        SequenceAction sequenceAction = new SequenceAction(Actions.parallel(Actions.alpha(0.5f, 0.5f)), Actions.parallel(Actions.alpha(1, 0.5f)));
        RepeatAction repeat = new RepeatAction();
        repeat.setCount(RepeatAction.FOREVER);
        repeat.setAction(sequenceAction);

        actor.addAction(repeat);
    }

    private void playing() {
        table.getCells().get(3).setActor(pauseImage);
    }

    private void pause() {
        table.getCells().get(3).setActor(playImage);
    }

    void setCheckboxVisible(boolean b) {
        checkBox.setVisible(b);
    }

    CheckBox checkBox() {
        return checkBox;
    }

    Music getMusic(){
        return musicMusic;
    };


    String getStringMap(){
        return stringMap;
    };

    Integer getIntegerMap(){
        return integerMap;
    };

    private void GetAssets(Color color, Color color1) {

        game = (BancoSonido) Gdx.app.getApplicationListener();
        AssetManager assetManager = game.getAssetManager();

        pm1.setColor(color);
        pm1.fill();
        // The texture copies the pixel data, so the pixmap can be disposed on the next line while
        // the drawable stays valid.
        backgroundDrawable = new TextureRegionDrawable(new TextureRegion(new Texture(pm1)));
        pm1.dispose();

        BitmapFont font = assetManager.get("data/fonts/FreeSans.ttf", BitmapFont.class);

        labelStyle = new Label.LabelStyle(font, color1);

        // A 75x1 white strip at 25% alpha becomes the slider track, and a 75x30 black block at 50%
        // alpha becomes the knob.
        Pixmap pm0 = new Pixmap(75, 1, Pixmap.Format.RGBA8888);

        pm0.setColor(1,1,1,0.25f);
        pm0.fill();

        Pixmap pm1 = new Pixmap(75, 30, Pixmap.Format.RGBA8888);
        pm1.setColor(0,0,0,0.5f);
        pm1.fill();

        Drawable background = new TextureRegionDrawable(new TextureRegion(new Texture(pm0)));

        Drawable drawableScroll = new TextureRegionDrawable(new TextureRegion(new Texture(pm1)));
        pm0.dispose();
        pm1.dispose();

        Texture playTexture = assetManager.get("data/img/play.png", Texture.class);
        Texture pausaTexture = assetManager.get("data/img/pause.png", Texture.class);
        interruptorTexture = assetManager.get("data/img/interruptor.png", Texture.class);
        Texture startTexture = assetManager.get("data/img/start.png", Texture.class);
        Texture loopTexture = assetManager.get("data/img/loop.png", Texture.class);
        Texture aumentarTexture = assetManager.get("data/img/mas.png", Texture.class);
        Texture disminuirTexture = assetManager.get("data/img/menos.png", Texture.class);

        playImage = new Image(playTexture);
        pauseImage = new Image(pausaTexture);
        startImage = new Image(startTexture);
        loopImage = new Image(loopTexture);
        aumentarImage = new Image(aumentarTexture);
        disminuirImage = new Image(disminuirTexture);

        // The plus and minus icons are drawn at 30% opacity and keep their colour channels.
        for (final Image image : new Image[]{aumentarImage, disminuirImage}) {

            Color colorImage = image.getColor();
            image.setColor(colorImage.r, colorImage.g, colorImage.b, 0.3f);

        }

        Slider.SliderStyle sliderStyle = new Slider.SliderStyle(background,drawableScroll);
        // Vertical slider from 0 to 100 in steps of 1. Touch is disabled, so only the plus and
        // minus icons change it.
        slider = new Slider(0, 100, 1, true, sliderStyle);
        slider.setTouchable(Touchable.disabled);

        Texture checkboxEmpyTexture = assetManager.get("data/img/Checkboxempy.png", Texture.class);

        Texture checkboxFullTexture = assetManager.get("data/img/CheckboxFull.png", Texture.class);

        Drawable drawableCheckbox0 = new TextureRegionDrawable(new TextureRegion(checkboxEmpyTexture));

        Drawable drawableCheckbox1 = new TextureRegionDrawable(new TextureRegion(checkboxFullTexture));

        CheckBox.CheckBoxStyle checkBoxStyle = new CheckBox.CheckBoxStyle(drawableCheckbox0, drawableCheckbox1, font, Color.BLACK);

        checkBox = new CheckBox("", checkBoxStyle);

        // Hidden by default; setCheckboxVisible shows it.
        checkBox.setVisible(false);

    }

}
