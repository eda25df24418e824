/*
 * Interface extending s_2 that supplies the current RateState through getState.
 */
package app.state;

import androidx.lifecycle.s_2;

public interface RateProvider extends s_2 {
    RateState getState();
}
