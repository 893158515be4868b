package cz.obrirel.cns.molecule

import org.json.JSONException
import org.json.JSONObject

/**
 * Rozhraní továrny na tvorbu objektů molekul. Nejobyčejnější způsob implementace tohoto rozhrání
 * je toto:
 * ```
 * internal object SomeMoleculeFactory : IMoleculeFactory {}
 * ```
 */
interface IMoleculeFactory {

    /**
     * Metoda která podle json spadne "component" rozhodne, ze kterého konstruktoru se vytvorí objekt Molekuly
     * @param obj json objekt molekuly
     * @return objekt molekuly, [UnknownMolecule] v případě neznámého "component"
     */
    @Throws(JSONException::class)
    fun build(obj: JSONObject): BaseMolecule? {
        // Matching is exact and case-sensitive; any other value, including an empty or missing
        // "component", gives UnknownMolecule instead of an exception. JSONException can still come
        // from a molecule constructor.
        return when (this.getComponent(obj)) {
            "molecule.paragraph.Paragraph" -> ParagraphMolecule(obj)
            "molecule.headline.H2" -> HeadlineH2Molecule(obj)
            "molecule.headline.H3" -> HeadlineH3Molecule(obj)
            "molecule.headline.H4" -> HeadlineH4Molecule(obj)
            "molecule.list.List" -> ListMolecule(obj)
            "molecule.infobox.Infobox" -> InfoboxMolecule(obj)
            "molecule.quote.Quote" -> QuoteMolecule(obj)
            "molecule.gallery.Gallery" -> GalleryMolecule(obj)
            "molecule.figure.Figure" -> FigureMolecule(obj)
            "molecule.facebook.post.Post" -> FacebookMolecule(obj)
            "molecule.instagram.post.Post" -> InstagramMolecule(obj)
            "molecule.tiktok.post.Post" -> TikTokMolecule(obj)
            "molecule.twitter.tweet.Tweet" -> TweetMolecule(obj)
            "molecule.podcastEmbed.PodcastEmbed" -> PodcastMolecule(obj)
            "molecule.embed.Embed" -> EmbedMolecule(obj)
            "molecule.documentLinks.DocumentLinks" -> DocumentLinksMolecule(obj)
            "molecule.quiz.Quiz" -> QuizMolecule(obj)
            "molecule.poll.Poll" -> PollMolecule(obj)
            "molecule.playerRating.PlayerRating" -> PlayerRatingMolecule(obj)
            "molecule.staticContent.StaticContent" -> StaticContentMolecule(obj)
            "molecule.table.Table" -> TableMolecule(obj)
            "molecule.banner.Banner" -> BannerMolecule(obj)
            "molecule.videoGallery.VideoGallery" -> VideoGalleryMolecule(obj)
            else -> UnknownMolecule(obj)
        }
    }

    /**
     * Získá z json objektu molekuly hodnotu pro 'component'
     * @param obj json objekt molekuly
     * @return 'component' hodnota
     */
    fun getComponent(obj: JSONObject): String {
        // Returns an empty string when "component" is absent, which build maps to UnknownMolecule.
        return obj.optString("component")
    }

    /**
     * The factory in use can be swapped within the module; by default it is an anonymous object
     * that keeps the default build and getComponent.
     */
    companion object {
        /**
         * Továrna na tvorbu objektů molekul
         *
         * Typ molekuly je určen na základě hodnoty 'component' z jsonu. Nejobyčejnější způsob
         * implementace je toto:
         * ```
         * internal object SomeMoleculeFactory : IMoleculeFactory {}
         * ```
         */
        internal var moleculeFactory: IMoleculeFactory = object : IMoleculeFactory {}
    }
}
