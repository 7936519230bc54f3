package es.miberex.bottlechallenge;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * @class Automatico
 * @description Juego con la botella en el que no sugiere preguntas ni pruebas.
 * @extends AppCompatActivity
 *
 */
public class Automatico extends AppCompatActivity {

    /**
     * girando is true from a tap until the timer's onFinish. It is saved so that a spin cut short
     * by recreation can be started again.
     */
    ImageView botella;
    boolean girando = false;
    /* Temporizador del giro en curso, para que no quede vivo otro anterior */
    CountDownTimer temporizador;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_automatico);

        //Mostramos la publicidad
        AdView mAdView = (AdView) findViewById(R.id.myAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //Juego
        botella = (ImageView) findViewById(R.id.botella);

        botella.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                girarBotella();
            }
        });
    }

    /**
     * @description Metodo para salvar el estado de los componentes si se cambia la orientación
     * del telefono
     * @param outState
     * Bundle
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Rotation is a float. It is stored as a double and cast back on restore.
        outState.putDouble("grados", botella.getRotation());
        outState.putBoolean("girando", girando);
        super.onSaveInstanceState(outState);
    }

    /**
     * @description Metodo para recuperar el estado de los componentes si se cambia la orientación
     * del telefono
     * @param savedInstanceState
     * Bundle
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        botella.setRotation((float) savedInstanceState.getDouble("grados"));
        // onDestroy cancelled the old timer, so an interrupted spin is restarted here from the
        // beginning and waits the full five seconds again.
        if(savedInstanceState.getBoolean("girando")) {
            girarBotella();
        }
    }

    /**
     * @description Metodo para generar la animación de giro la botella
     */
    private void girarBotella() {
        // Cargar animación
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_botella_giratoria);
        anim.reset();
        // Iniciar la animación girando la botella
        botella.clearAnimation();
        // clearAnimation() just above stops any running spin, so a tap during a spin starts it
        // over.
        botella.startAnimation(anim);
        //Decir que se esta girando
        girando = true;

        //Parar el temporizador del giro anterior, si lo hay
        if (temporizador != null) {
            // Without this, the earlier timer's onFinish would set a final angle and clear girando
            // in the middle of this new spin.
            temporizador.cancel();
        }
        //Decidir a quien tocara beber
        temporizador = new CountDownTimer(5000,1000) {
            // The result comes from this timer, not from the end of the animation. onFinish fixes
            // the angle after 5000 ms, and the 1000 ms ticks do nothing.
            @Override
            public void onTick(long millisUntilFinished) {

            }

            // The angle is always in 1..360 because Math.random() is in [0,1). For example, 0.5
            // gives 180 + 1 = 181.
            @Override
            public void onFinish() {
                //Generar un numero de grados random
                int grados = (int) (Math.random() * 360) + 1;
                // Rotamos la imagen al angulo resultante
                botella.clearAnimation();
                // clearAnimation() drops the spin, so this static rotation is what stays on
                // screen.
                botella.setRotation(grados);
                girando = false;
            }
        }.start();
    }

    /**
     * @description Metodo para parar el giro si se cierra la actividad o se gira el telefono
     */
    @Override
    protected void onDestroy() {
        // Stops the pending onFinish from touching the view after the activity is gone.
        if (temporizador != null) {
            temporizador.cancel();
        }
        super.onDestroy();
    }
}
