/*
 * Lists installed apps so one can be picked for a barcode, with a search box that filters the
 * list. onCreate starts LoadAppsTask with the package manager. The task's onAppsLoaded callback
 * fills the shared apps list in place and hides the progress bar.
 */
package com.lj.barcodereader.createbarcode.input.app

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.barcode.input.ShareActivity
import app.barcode.input.app.AppInfo
import app.barcode.input.app.AppListAdapter
import app.barcode.input.app.LoadAppsTask
import app.barcode.input.app.OnAppsLoadedListener
import app.model.BarcodeItem
import com.lj.barcodereader.R

class AppListActivity : ShareActivity(), OnAppsLoadedListener {

    private var adapter: AppListAdapter? = null
    private var apps: ArrayList<AppInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_recyclerview)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.create_barcode)

        barcodeData = intent.extras!!.get("data") as BarcodeItem?
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        // The adapter keeps this same list, so onAppsLoaded must clear and refill it rather than
        // assign a new one.
        apps = ArrayList()
        adapter = AppListAdapter(this, apps!!, this)
        adapter?.setHasStableIds(true)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        LoadAppsTask(packageManager, this).execute()
    }

    override fun onAppsLoaded(items: ArrayList<AppInfo>) {
        apps?.clear()
        apps?.addAll(items)
        adapter?.notifyDataSetChanged()
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        // Needs the menu and an action_search item whose action view is a SearchView, or this
        // throws.
        val searchView: SearchView = menu!!.findItem(R.id.action_search).actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Submitting and typing both filter by the full query; returning false leaves the
                // default handling of the event to SearchView.
                adapter?.AppFilter()?.filter(query)
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                adapter?.AppFilter()?.filter(query)
                return false
            }
        })
        return super.onCreateOptionsMenu(menu)
    }
}
