/*
 * Registers a recent-search suggestions provider that stores only the query text, under the
 * authority string passed to setupSuggestions.
 */
package com.mall.common.component.provider;

import android.content.SearchRecentSuggestionsProvider;

public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {

   public SearchSuggestionProvider() {
       setupSuggestions("com.elnodor.eshop.CYZYMUWFHJO.provider.SearchSuggestionProvider", DATABASE_MODE_QUERIES);
   }
}
