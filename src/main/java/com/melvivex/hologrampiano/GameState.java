/*
 * Holds the context it is built with and the GameStateCallback handed to setCallback, whose two
 * methods report the end of the start game and the repeat game.
 */
package com.melvivex.hologrampiano;

import android.content.Context;

public class GameState {
    private Context context;
    private GameStateCallback callback;

    /**
     * MainActivity implements this. onStartGameEnd and onRepeatGameEnd set clicks back on.
     */
    public interface GameStateCallback {
        void onStartGameEnd();
        void onRepeatGameEnd();
    }

    public GameState(Context context) {
        this.context = context;
    }

    public void setCallback(GameStateCallback callback) {
        this.callback = callback;
    }
}
