package app

import com.lj.barcodereader.R

/**
 * The app's view ids under the name the screens use.
 */
typealias ViewIds = R.id
