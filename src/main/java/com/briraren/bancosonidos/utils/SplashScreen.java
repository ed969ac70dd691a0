package com.briraren.bancosonidos.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;

public class SplashScreen extends AbstractScreen {

    private AssetsManager assetsManager;
    private Texture logoTexture;


    public SplashScreen() {
        assetsManager=new AssetsManager();
    }

    @Override
    public void buildStage() {

        // Queues loading here. render() then advances it frame by frame.
        assetsManager.LoadAssetsManager();

        // Tabla que ocupa toda la pantalla
        Table table = new Table();
        table.setFillParent(true);

        // Coloca el logo en el centro de la pantalla
        logoTexture = new Texture(Gdx.files.internal("data/img/logo.png"));
        Image logo = new Image(new TextureRegionDrawable(new TextureRegion(logoTexture)));

        table.add(logo).size(668, 584);
        addActor(table);

        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {

        }}, 2.0f);

    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Each call also advances loading. The screen switches on the first frame the queue is
        // empty, so the splash lasts as long as loading.
        if (assetsManager.AssetsLoaded())
        {
            ScreenManager.getInstance().showScreen(ScreenEnum.PANTALLAINICIO);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // The logo was loaded outside the asset manager, so it is released with this screen.
        logoTexture.dispose();
    }
}
