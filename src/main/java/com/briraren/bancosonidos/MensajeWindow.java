/*
 * A message window built on MensajeWindowAbstract whose close action depends on indexcase. With 1,
 * clicking plays the select sound, opens a new ExploradorWindow on PantallaInicio and closes this
 * window; with 2, it only plays the sound and closes.
 */
package com.briraren.bancosonidos;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.briraren.bancosonidos.utils.Sonidos;

class MensajeWindow extends MensajeWindowAbstract{

    private Sonidos sonidos = new Sonidos();

    MensajeWindow(String title, WindowStyle windowStyle, PantallaInicio pantallaInicio, String mensajeString, int indexcase) {
        super(title, windowStyle);
        GetAssets(mensajeString);
        setBounds(600, 350, 800, 500);
        // The close image gets a fixed 100 by 100 cell instead of being sized from a texture.
        add(closeImage).width(100).height(100).pad(20).expandX().align(Align.right);
        row();
        add(tittleWindow).pad(20).width(600).expand();
        Listeners(pantallaInicio, windowStyle, indexcase);
    }

    private void Listeners(final PantallaInicio pantallaInicio, final WindowStyle windowStyle, int indexcase) {
        // Any indexcase other than 1 or 2 adds no listener, so the close image then does nothing
        // when clicked.
        switch (indexcase){
            case 1:
                closeImage.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        sonidos.PlaySelectSound();
                        pantallaInicio.addActor(new ExploradorWindow("", windowStyle, pantallaInicio));
                        remove();
                    }
                });
                break;
            case 2:
                closeImage.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        sonidos.PlaySelectSound();
                        remove();
                    }
                });
                break;
        }
    }
}
