/*
 * Holds an optional view and wires a SearchView to it. Submitting hides the keyboard, each change
 * of the text is passed on as the query, and losing focus with an empty query collapses the
 * search. Every call goes through the nullable view, so after detach they do nothing.
 */
package velrato.android.virtuagym.structure.presentation.widget.fab

import androidx.appcompat.widget.SearchView
import javax.inject.Inject

/**
 * The search button of a list: opens the toolbar's search box, hands each change of the text to
 * the view, and closes the box when it loses focus empty.
 */
class SearchFabPresenter @Inject constructor() {
    private var view: SearchFabView? = null

    fun attachView(view: SearchFabView) {
        this.view = view
    }

    fun detach() {
        view = null
    }

    fun open() {
        view?.expandSearch()
    }

    fun attachSearchView(searchView: SearchView?) {
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                view?.hideKeyboard()
                // Returning true marks the submit as handled, so the SearchView takes no default
                // action of its own.
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                view?.setQuery(newText)
                return true
            }
        })
        searchView?.setOnQueryTextFocusChangeListener { _, hasFocus ->
            view?.let {
                // Only an empty box collapses; a box left with text in it stays open.
                if (!hasFocus && it.queryLength == 0) {
                    it.collapseSearch()
                }
            }
        }
    }

    interface SearchFabView {
        val queryLength: Int
        fun expandSearch()
        fun collapseSearch()
        fun hideKeyboard()
        fun hideKeyboardFromList()
        fun clearSearchFocus()
        fun setQuery(query: String?)
    }
}
