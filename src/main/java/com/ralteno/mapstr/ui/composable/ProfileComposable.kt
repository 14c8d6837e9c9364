/*
 * Renders a clickable profile row with a circular avatar loaded from a URL, followed by the name
 * above the alias. ProfileEntry lays out the row and hands the image to RoundedProfilePicture,
 * which builds a Coil request using the composition's image loader and clips the result to a
 * circle.
 */
package com.ralteno.mapstr.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.ImagePainter
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.ralteno.mapstr.R
import com.ralteno.mapstr.ui.theme.MapSubtitleTextColor

@Composable
fun ProfileEntry(
    pictureUrl: String,
    name: String,
    alias: String,
    onClick: (() -> Unit)? = null
) {
    Row(
        modifier = Modifier
            .padding(8.dp)
            .clickable {
                // With no handler the row still takes the tap, but the safe call makes it do
                // nothing.
                onClick?.invoke()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The 4dp lead, the 44dp avatar and the 12dp gap put the text 60dp in from the padded
        // edge.
        Spacer(Modifier.size(4.dp))
        RoundedProfilePicture(44.dp, pictureUrl)
        Spacer(Modifier.size(12.dp))

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = name, style = MaterialTheme.typography.subtitle2)
            // The alias is set apart from the name by a subtitle colour and the smaller body2
            // style.
            Text(text = alias, color = MapSubtitleTextColor, style = MaterialTheme.typography.body2)
        }
    }
}

@Composable
fun RoundedProfilePicture(
    size: Dp,
    url: String
) {
    // The loader comes from the composition, so whichever loader an ancestor provides is the one
    // used.
    val imageLoader = LocalImageLoader.current
    val callback = ImagePainter.ExecuteCallback.Default
    val context = LocalContext.current
    val image = ImageRequest.Builder(context)
        .data(url)
        .apply {
            // The same drawable is used while loading and on error, so a failed URL looks like an
            // empty avatar.
            placeholder(R.drawable.drawer_user_placeholder)
            error(R.drawable.drawer_user_placeholder)
            crossfade(200)
        }
        .build()

    Image(
        painter = rememberImagePainter(image, imageLoader, callback),
        contentDescription = null,
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
    )
}
