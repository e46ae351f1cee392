/*
 * Fixes the payload to TimelineSuggestions, without any null-data substitution.
 */
package uz.muloqot.app.data.callback;

import uz.muloqot.app.data.model.TimelineSuggestions;

public abstract class TimelineSuggestionsApiCallback extends BaseApiCallback<TimelineSuggestions> {

}
