/*
 * Builds a podcast search result from a JSON response and carries it across Android parcels. The
 * JSON constructor reads three sections, "webCategories", "channels" and "episodes", each an
 * object holding an "edges" array whose entries wrap a "node" object, and turns every node into a
 * category, channel or episode model. Categories and channels are exposed together as browsable
 * items and episodes as playable items. The parcel constructor must read the three lists in the
 * same order that writeToParcel writes them.
 */
package cz.obrirel.common.media.podcast.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaContainerModel
import cz.obrirel.common.media.model.IMediaSearchModel

import org.json.JSONArray
import org.json.JSONObject

class PodcastSearchModel: IMediaSearchModel {

	var categories = mutableListOf<PodcastCategoryModel>()

	var channels = mutableListOf<PodcastChannelModel>()

	var episodes = mutableListOf<PodcastEpisodeModel>()

	constructor(obj: JSONObject?, context: Context) {
		// A null object leaves all three lists empty, so isEmpty returns true.
		if (obj != null) {
			(obj.optJSONObject("webCategories") ?: JSONObject()).also { webCategories ->
				(webCategories.optJSONArray("edges") ?: JSONArray()).also { categoryEdges ->
					for (i in 0 until categoryEdges.length()) {
						// A missing section or "edges" array falls back to an empty one, so its
						// loop runs zero times. An edge that is not an object, or has no "node"
						// object, is skipped rather than failing the parse.
						categoryEdges.optJSONObject(i)?.let { node ->
							node.optJSONObject("node")
						}?.let { categoryNodeData ->
							categories.add(PodcastCategoryModel(categoryNodeData, context))
						}
					}
				}
			}

			(obj.optJSONObject("channels") ?: JSONObject()).also { channelsData ->
				(channelsData.optJSONArray("edges") ?: JSONArray()).also { channelsEdges ->
					for (i in 0 until channelsEdges.length()) {
						channelsEdges.optJSONObject(i)?.let { node ->
							node.optJSONObject("node")
						}?.let { channelData ->
							channels.add(PodcastChannelModel(channelData, context))
						}
					}
				}
			}

			(obj.optJSONObject("episodes") ?: JSONObject()).also { episodesData ->
				(episodesData.optJSONArray("edges") ?: JSONArray()).also { episodesEdges ->
					for (i in 0 until episodesEdges.length()) {
						episodesEdges.optJSONObject(i)?.let { node ->
							node.optJSONObject("node")
						}?.let { episodeData ->
							episodes.add(PodcastEpisodeModel(episodeData, context))
						}
					}

				}
			}
		}
	}

	fun isEmpty(): Boolean {
		// True only when no category, channel or episode was parsed, so one hit of any kind makes
		// the result non-empty.
		return categories.isEmpty() && channels.isEmpty() && episodes.isEmpty()
	}

	/**
	 * Each read builds a new list, with categories first and then channels, each in parsed order.
	 */
	override val browsableItems: List<IMediaContainerModel>
		get() = categories + channels

	override val playableItems: List<IBaseMediaModel>
		get() = episodes

	/**
	 * Reads categories, channels and episodes in the same order that writeToParcel writes them;
	 * changing either order breaks restoring the object from a parcel.
	 */
	constructor(parcel: Parcel) {
		parcel.readList(categories, PodcastEpisodeModel::class.java.classLoader)
		parcel.readList(channels, PodcastEpisodeModel::class.java.classLoader)
		parcel.readList(episodes, PodcastEpisodeModel::class.java.classLoader)
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeList(categories)
		parcel.writeList(channels)
		parcel.writeList(episodes)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<PodcastSearchModel> {
		override fun createFromParcel(parcel: Parcel): PodcastSearchModel {
			return PodcastSearchModel(parcel)
		}

		override fun newArray(size: Int): Array<PodcastSearchModel?> {
			return arrayOfNulls(size)
		}
	}

}
