package es.miberex.bottlechallenge;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * @class Preguntas
 * @description Juego con la botella en el que sugiere preguntas o pruebas.
 * @extends AppCompatActivity
 * @implements android.view.View.OnClickListener
 *
 */
public class Preguntas extends AppCompatActivity implements View.OnClickListener{

    ImageView botella_preguntas;
    TextView pregunta_random;
    Resources res;
    String[] arrayPreguntas;
    String[] arrayPruebas;
    /* Valor de la pregunta que aparecio anteriormente, sirve para no repetir la misma pregunta */
    int preguntaAnterior = -1;
    /**
     * Same as preguntaAnterior, for the challenges list. -1 matches no valid index, so the first
     * draw is never rejected.
     */
    int pruebaAnterior = -1;
    boolean girando = false;
    /* Temporizador del giro en curso, para que no quede vivo otro anterior */
    CountDownTimer temporizador;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preguntas);

        //Mostramos la publicidad
        AdView mAdView = (AdView) findViewById(R.id.myAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        botella_preguntas = (ImageView) findViewById(R.id.botella_preguntas);
        pregunta_random = (TextView) findViewById(R.id.pregunta_random);
        botella_preguntas.setOnClickListener(this);

        // Kept so the string arrays can be reloaded every time an option is picked.
        res = getResources();
    }

    /**
     * @description Metodo implementado para detectar que elemento ha sido pulsado
     * @param v
     * View del elemento pulsado
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.botella_preguntas:
                girarBotella();
                break;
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
        botella_preguntas.clearAnimation();
        // clearAnimation() just above lets a tap during a spin restart it.
        botella_preguntas.startAnimation(anim);
        //Decir que se esta girando
        girando = true;

        //Parar el temporizador del giro anterior, si lo hay
        if (temporizador != null) {
            // Without this, an older timer would also finish and open a second choice dialog.
            temporizador.cancel();
        }
        //Decidir a quien tocara beber
        temporizador = new CountDownTimer(5000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            // Fires after 5 s. The angle is in 1..360 (0.25 gives 90 + 1 = 91), and then the user
            // is asked which kind of challenge to play.
            @Override
            public void onFinish() {
                //Generar un numero de grados random
                int grados = (int) (Math.random() * 360) + 1;
                // Rotamos la imagen al angulo resultante
                botella_preguntas.clearAnimation();
                botella_preguntas.setRotation(grados);
                girando = false;
                // The dialog appears only after the bottle stops. The text changes only when an
                // option is tapped.
                mostrarOpciones().show();
            }
        }.start();
    }

    /**
     * @description Metodo para parar el giro si se cierra la actividad o se gira el telefono
     */
    @Override
    protected void onDestroy() {
        if (temporizador != null) {
            // Keeps onFinish from showing a dialog for an activity that has been destroyed.
            temporizador.cancel();
        }
        super.onDestroy();
    }

    /**
     * @description Metodo para mostrar un alertDialog preguntando que tipo de pregunta prefiere
     * el usuario
     * @return Dialog
     */
    private Dialog mostrarOpciones() {
        //Loadear el array con las opciones
        final String[] items = res.getStringArray(R.array.tipoRetos);

        //Generar un alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("¿Que prefieres?")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // item is the tapped row's position in the same array that was shown, so
                        // it always indexes items.
                        generarReto(items[item]);
                    }
                });
        return builder.create();
    }

    /**
     * @description Metodo para generar el reto a partir del tipo de reto de pregunta seleccionado
     * @param opcion
     * String
     */
    private void generarReto(String opcion) {
        // Matches the exact option text from R.array.tipoRetos. Any other text leaves the current
        // message unchanged, but the text animation still plays.
        switch (opcion) {
            case "Pregunta":
                arrayPreguntas = res.getStringArray(R.array.preguntas);
                //Recogemos una pregunta random y la mostramos
                int pregunta = (int) (Math.random() * arrayPreguntas.length);
                // Redraws until the index differs from the last one shown, so the same question
                // never appears twice in a row. Only the immediately previous one is excluded.
                while (preguntaRepetida(pregunta)) {
                    pregunta = (int) (Math.random() * arrayPreguntas.length);
                }
                pregunta_random.setText(arrayPreguntas[pregunta]);
                preguntaAnterior = pregunta;
                break;
            case "Prueba":
                arrayPruebas = res.getStringArray(R.array.pruebas);
                //Recogemos una prueba random y la mostramos
                int prueba = (int) (Math.random() * arrayPruebas.length);
                while (pruebaRepetida(prueba)) {
                    prueba = (int) (Math.random() * arrayPruebas.length);
                }
                pregunta_random.setText(arrayPruebas[prueba]);
                pruebaAnterior = prueba;
                break;
            default:
                break;
        }

        // Runs for every option, including text that matched no case.
        Animation animTextView = AnimationUtils.loadAnimation(this, R.anim.animacion_pregunta_random);
        animTextView.reset();
        pregunta_random.clearAnimation();
        pregunta_random.startAnimation(animTextView);
    }

    /**
     * @description Metodo para comprobar si una pregunta ha sido mostrada anteriormente
     * @param preguntaActual
     * int
     * @return boolean
     */
    private boolean preguntaRepetida(int preguntaActual) {
        if (preguntaAnterior == preguntaActual) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @description Metodo para comprobar si una prueba ha sido mostrada anteriormente
     * @param pruebaActual
     * int
     * @return boolean
     */
    private boolean pruebaRepetida(int pruebaActual) {
        if (pruebaAnterior == pruebaActual) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @description Metodo para salvar el estado de los componentes si se cambia la orientación
     * del telefono
     * @param outState
     * Bundle
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putDouble("grados", botella_preguntas.getRotation());
        outState.putBoolean("girando", girando);
        // The shown text is saved as text, not as an index. preguntaAnterior and pruebaAnterior
        // are not saved and start again at -1.
        outState.putString("mensaje",pregunta_random.getText().toString());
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
        botella_preguntas.setRotation((float) savedInstanceState.getDouble("grados"));
        // A spin cut short by recreation starts over and shows the choice dialog when it finishes.
        if(savedInstanceState.getBoolean("girando")) {
            girarBotella();
        }
        // Set after any restarted spin. girarBotella does not touch the text, so the restored
        // message stays until a new option is picked.
        pregunta_random.setText(savedInstanceState.getString("mensaje"));
    }
}
