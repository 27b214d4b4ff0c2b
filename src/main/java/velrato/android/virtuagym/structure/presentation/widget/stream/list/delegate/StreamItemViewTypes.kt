/*
 * Fixed view type numbers 0 to 3; StreamAdapter tells only type 2 apart.
 */
package velrato.android.virtuagym.structure.presentation.widget.stream.list.delegate

/**
 * The view types of the stream's rows, one per delegate.
 */
object StreamItemViewTypes {
    fun customLayoutType() = 0
    fun videoImageType() = 1
    fun activitiesType() = 2
    fun linkType() = 3
}
