/*
 * Finds the device's position through the platform LocationManager and turns it into a one-line
 * street address. getCurrentLocation picks a provider and a location. resolveAddress then geocodes
 * it on a worker thread and posts the result back to the main thread.
 */
package com.example.c_kart.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.CancellationSignal
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import java.util.Locale
import kotlin.concurrent.thread

object LocationUtils {

    fun hasLocationPermission(context: Context): Boolean =
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * Takes the last known location of the first enabled provider, or asks it for a current one,
     * and hands it on with its address line. Callers check hasLocationPermission first. Both
     * callbacks run on the main thread.
     */
    @SuppressLint("MissingPermission")
    fun getCurrentLocation(
        context: Context,
        onLocationReceived: (address: String, lat: Double, lon: Double) -> Unit,
        onError: (String) -> Unit
    ) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // GPS is tried before the network provider; if both are off, the caller gets an error and
        // no request is made.
        val provider = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .firstOrNull { locationManager.isProviderEnabled(it) }
        if (provider == null) {
            onError("Please turn on location services")
            return
        }
        // A cached fix is used as it is, whatever its age, which skips waiting for a new one.
        val lastKnown = locationManager.getLastKnownLocation(provider)
        if (lastKnown != null) {
            resolveAddress(context, lastKnown, onLocationReceived, onError)
            return
        }
        // With no CancellationSignal the request runs until the provider answers; a null location
        // becomes an error.
        LocationManagerCompat.getCurrentLocation(
            locationManager, provider, null as CancellationSignal?, ContextCompat.getMainExecutor(context)
        ) { location ->
            if (location != null) resolveAddress(context, location, onLocationReceived, onError)
            else onError("Unable to get your current location")
        }
    }

    // Geocoder may block on the network, so the lookup runs off the main thread.
    private fun resolveAddress(
        context: Context,
        location: Location,
        onLocationReceived: (String, Double, Double) -> Unit,
        onError: (String) -> Unit
    ) {
        val mainExecutor = ContextCompat.getMainExecutor(context)
        thread {
            // A thrown error and an empty result both end as a null address, and so as onError.
            val address = try {
                @Suppress("DEPRECATION")
                Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.latitude, location.longitude, 1)
                    ?.firstOrNull()?.getAddressLine(0)
            } catch (e: Exception) {
                null
            }
            mainExecutor.execute {
                if (address != null) onLocationReceived(address, location.latitude, location.longitude)
                else onError("Unable to find an address for your location")
            }
        }
    }
}
