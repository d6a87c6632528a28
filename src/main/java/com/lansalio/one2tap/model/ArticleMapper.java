/*
 * Converts articles, media and sections between JSON payload objects, in-memory models and
 * persistence entities. JSON only flows into models here; models and entities convert both ways.
 * Each model value sits in an entity column with a different name (md5 goes to imageUrl, summary
 * to author), so each to-entity method and its reading counterpart must keep the same pairing.
 * Enums are stored as ordinals and restored with values()[i], which ties stored rows to the
 * declaration order of NewsKind, MediaKind, SourceType and SectionType.
 */
package com.lansalio.one2tap.model;

import com.lansalio.one2tap.common.v10.json.ArticleJsonV10;
import com.lansalio.one2tap.common.v10.json.MediaJsonV10;
import com.lansalio.one2tap.common.v10.json.SectionDefinitionJsonV10;
import com.lansalio.one2tap.common.v10.json.SectionJsonV10;
import com.lansalio.one2tap.persistence.NewsKind;
import com.lansalio.one2tap.persistence.SectionType;
import com.lansalio.one2tap.persistence.SourceType;
import com.lansalio.one2tap.persistence.entity.ArticleEntity;
import com.lansalio.one2tap.persistence.entity.Media;
import com.lansalio.one2tap.persistence.entity.Section;
import com.lansalio.one2tap.persistence.relation.ArticleWithMedia;
import com.lansalio.one2tap.persistence.relation.FavoriteWithArticle;
import com.lansalio.one2tap.view.adtype.MediaKind;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArticleMapper {

    /**
     * Writes only article columns. The chosen thumbnail survives only as its uuid in credit, which
     * buildArticle matches against the media list. getType() must be the exact name of a NewsKind
     * constant, or valueOf throws.
     */
    public static ArticleEntity toArticleEntity(ArticleModel from) {
        ArticleEntity to = new ArticleEntity();
        to.setUuid(from.getUuid());
        to.setUrl(from.getPermalink());
        to.setImageUrl(from.getMd5());
        to.setSubtitle(from.getSectionSource());
        to.setSummary(from.getContent1());
        to.setThumbnail(from.getContent2());
        // The dates cross over: the modification date is kept in publishDate and the publication
        // date in modifiedDate, as epoch milliseconds. buildArticle swaps them back, so changing
        // one side alone would exchange the dates on reload.
        if(from.getModificationDate() != null) {
            to.setPublishDate(from.getModificationDate().getTime());
        }
        if(from.getPublicationDate() != null) {
            to.setModifiedDate(from.getPublicationDate().getTime());
        }
        to.setAuthor(from.getSummary());
        to.setBody(from.getAuthor());
        if(from.getThumbnail() != null) {
            to.setCredit(from.getThumbnail().getUuid());
        }
        to.setTitle(from.getTitle());
        to.setPosition(NewsKind.valueOf(from.getType()).ordinal());
        return to;
    }

    /**
     * getMedias() and each media's thumbnails are dereferenced without a check, so they must be
     * non-null, and each media type must name a MediaKind constant.
     */
    public static ArticleModel articleFromJson(ArticleJsonV10 from) {
        ArticleModel to = new ArticleModel();
        to.setUuid(from.getUuid());
        to.setPermalink(from.getPermalink());
        to.setMd5(from.getMd5());
        to.setSectionSource(from.getSectionSource());
        to.setContent1(from.getContent());
        to.setContent2(from.getContentPart2());
        to.setModificationDate(from.getModificationDate());
        to.setPublicationDate(from.getPublicationDate());
        to.setSummary(from.getSummary());
        to.setAuthor(from.getAuthor());
        to.setTitle(from.getTitle());
        to.setType(from.getType());
        to.setMedias(new ArrayList<>());
        for(MediaJsonV10 mediaJson : from.getMedias()) {
            MediaModel mediaModel = new MediaModel();
            mediaModel.setArticleThumb(mediaJson.getArticleThumb());
            mediaModel.setLegend(mediaJson.getLegend());
            mediaModel.setSource(mediaJson.getSource());
            mediaModel.setType(MediaKind.valueOf(mediaJson.getType()));
            mediaModel.setUuid(mediaJson.getUuid());
            mediaModel.setVideoId(mediaJson.getVideoId());
            mediaModel.setVideoPlatform(mediaJson.getVideoPlatform());
            mediaModel.setLargeThumb(mediaJson.getThumbnails().getLarge());
            mediaModel.setXlargeThumb(mediaJson.getThumbnails().getXlarge());
            mediaModel.setSmallThumb(mediaJson.getThumbnails().getSmall());
            mediaModel.setTinyThumb(mediaJson.getThumbnails().getTiny());
            mediaModel.setMediumThumb(mediaJson.getThumbnails().getMedium());
            to.getMedias().add(mediaModel);
            // Each flagged media overwrites the previous choice, so the last one wins: for A
            // (flagged), B, C (flagged) the thumbnail is C. If none is flagged the thumbnail stays
            // unset, with no first-media fallback as in buildArticle.
            if(mediaModel.isArticleThumb()) {
                to.setThumbnail(mediaModel);
            }
        }
        return to;
    }

    /**
     * A null article or null media list yields null. An empty media list yields an article with no
     * medias and a null thumbnail.
     */
    protected static ArticleModel buildArticle(ArticleEntity article, List<Media> media) {
        if ((article == null) || (media == null)) {
            return null;
        }
        ArticleModel articleModel = new ArticleModel();
        articleModel.setUuid(article.getUuid());
        articleModel.setPermalink(article.getUrl());
        articleModel.setMd5(article.getImageUrl());
        articleModel.setContent1(article.getSummary());
        articleModel.setContent2(article.getThumbnail());
        articleModel.setSectionSource(article.getSubtitle());

        if (article.getPublishDate() != null) {
            articleModel.setModificationDate(new Date(article.getPublishDate()));
        }
        if (article.getModifiedDate() != null) {
            articleModel.setPublicationDate(new Date(article.getModifiedDate()));
        }
        articleModel.setSummary(article.getAuthor());
        articleModel.setAuthor(article.getBody());
        articleModel.setTitle(article.getTitle());
        // position must lie within NewsKind.values(), or an ArrayIndexOutOfBoundsException is
        // thrown.
        articleModel.setType(NewsKind.values()[article.getPosition()].name());
        MediaModel firstMedia = null;

        List<MediaModel> medias = new ArrayList<>();
        MediaModel mainMedia = null;
        for (Media m : media) {
            MediaModel newMedia = toMediaModel(m);
            if (firstMedia == null) {
                firstMedia = newMedia;
            }
            medias.add(newMedia);
            // Only the first media whose uuid equals credit is taken. Example: credit m2 with
            // media m1, m2 gives m2; credit m9, or none, leaves mainMedia null, and m1 is used.
            if ((mainMedia == null) && (article.getCredit() != null) && (article.getCredit().equals(m.getUuid()))) {
                mainMedia = newMedia;
            }
        }
        articleModel.setMedias(medias);
        // Prefer the media referenced by the article, else fall back to the first one.
        if (mainMedia != null) {
            articleModel.setThumbnail(mainMedia);
        }
        else {
            articleModel.setThumbnail(firstMedia);
        }

        return articleModel;
    }

    public static ArticleModel articleOfWithMedias(ArticleWithMedia from) {
        if (from == null) {
            return null;
        }
        return buildArticle(from.getArticle(), from.getMedia());
    }

    public static ArticleModel articleOfWrapper(FavoriteWithArticle from) {
        if (from == null) {
            return null;
        }
        // from.getArticle() is dereferenced before buildArticle's null checks, so it must be
        // non-null.
        return buildArticle(from.getArticle().getArticle(), from.getArticle().getMedia());
    }

    /**
     * The xlarge and tiny thumbnails and the article-thumb flag have no column here, so
     * toMediaModel cannot restore them. type must be non-null for the ordinal.
     */
    public static Media toMediaEntity(MediaModel from) {

        Media to = new Media();
        to.setUuid(from.getUuid());
        to.setFilename(from.getLargeThumb());
        to.setCaption(from.getLegend());
        to.setChecksum(from.getMediumThumb());
        to.setMimeType(from.getSmallThumb());
        to.setUrl(from.getSource());
        to.setPosition(from.getType().ordinal());
        to.setLocalPath(from.getVideoId());

        // A null platform leaves size unset. Any other value must name a SourceType constant,
        // because valueOf throws IllegalArgumentException for an unknown name.
        if ((from.getVideoPlatform() != null) && (SourceType.valueOf(from.getVideoPlatform()) != null)) {
            to.setSize(SourceType.valueOf(from.getVideoPlatform()).ordinal());
        }

        return to;
    }

    public static MediaModel toMediaModel(Media from) {
        MediaModel to = new MediaModel();
        to.setUuid(from.getUuid());
        to.setLargeThumb(from.getFilename());
        to.setLegend(from.getCaption());
        to.setMediumThumb(from.getChecksum());
        to.setSmallThumb(from.getMimeType());
        to.setSource(from.getUrl());
        to.setType(MediaKind.values()[from.getPosition()]);
        to.setVideoId(from.getLocalPath());
        // A null size leaves the platform unset. A size outside SourceType.values() throws, as
        // does a position outside MediaKind.values() above.
        if ((from.getSize() != null) && (SourceType.values()[from.getSize()] != null)) {
            to.setVideoPlatform(SourceType.values()[from.getSize()].name());
        }
        return to;
    }

    /**
     * The ad codes and positions go into tag, slug, label, kind, limit and count, which
     * toSectionModel maps back in the same pairing. order is set only on the entity and is not
     * read back.
     */
    public static Section toSectionEntity(SectionModel from, Integer order) {
        Section to = new Section();

        to.setTag(from.getMidAdCode());
        to.setSlug(from.getLastAdCode());
        to.setLabel(from.getTopAdCode());
        to.setKind(from.getInterAdCode());
        to.setLimit(from.getInterAdFirstPos());
        to.setCount(from.getInterAdInterval());
        to.setIconUrl(from.getMd5());
        to.setTitle(from.getName());
        to.setColorHex(from.getPermalink());
        to.setPosition(SectionType.valueOf(from.getSectionType()).ordinal());
        to.setUuid(from.getUuid());
        to.setOrder(order);
        to.setVisible(from.isActive());
        to.setDescription(from.getSectionIcon());

        return to;
    }

    /**
     * With a definition, everything but md5 comes from it, including the uuid. Missing ad blocks
     * leave their fields null.
     */
    public static SectionModel sectionFromJson(SectionDefinitionJsonV10 definition, SectionJsonV10 sectionJson) {

        SectionModel to = new SectionModel();
        if (definition != null) {
            if (sectionJson != null) {
                to.setMd5(sectionJson.getMd5());
            }
            to.setName(definition.getName());
            to.setUuid(definition.getUuid());
            to.setSectionType(definition.getSectionType());
            to.setPermalink(definition.getUrl());
            to.setActive(definition.isActivatedByDefault());
            if (definition.getArticleMidAd() != null) {
                to.setMidAdCode(definition.getArticleMidAd().getAdId());
            }

            if (definition.getArticleEndAd() != null) {
                to.setLastAdCode(definition.getArticleEndAd().getAdId());
            }
            if (definition.getTopAd() != null) {
                to.setTopAdCode(definition.getTopAd().getAdId());
            }
            if (definition.getInterAd() != null) {
                to.setInterAdCode(definition.getInterAd().getAdId());
                to.setInterAdFirstPos(definition.getInterAd().getFirstPosition());
                to.setInterAdInterval(definition.getInterAd().getInterval());
            }
        } else {
            // Without a definition, this is treated as the search section.
            if (sectionJson != null) {
                to.setMd5(sectionJson.getMd5());
                to.setUuid(sectionJson.getUuid());
            }
            // Here both uuid and md5 come from sectionJson. If sectionJson is also null, only the
            // type, the active flag and an empty article list are set.
            to.setSectionType(SectionType.SEARCH_SECTION.name());
            to.setActive(true);
        }

        List<ArticleModel> articles = new ArrayList<>();
        // If either value is null the list stays empty, never null.
        if ((sectionJson != null) && (sectionJson.getArticles() != null)) {
            for (ArticleJsonV10 articleJson : sectionJson.getArticles()) {
                articles.add(ArticleMapper.articleFromJson(articleJson));
            }
        }
        to.setArticles(articles);
        return to;
    }

    /**
     * The ordinal in position must be within SectionType.values().
     */
    public static SectionModel toSectionModel(Section section) {
        if (section == null) {
            return null;
        }
        SectionModel to = new SectionModel();
        to.setMidAdCode(section.getTag());
        to.setLastAdCode(section.getSlug());
        to.setTopAdCode(section.getLabel());
        to.setInterAdCode(section.getKind());
        to.setInterAdFirstPos(section.getLimit());
        to.setInterAdInterval(section.getCount());
        to.setMd5(section.getIconUrl());
        to.setName(section.getTitle());
        to.setPermalink(section.getColorHex());
        to.setSectionType(SectionType.values()[section.getPosition()].name());
        to.setUuid(section.getUuid());
        to.setActive(section.isVisible());
        to.setSectionIcon(section.getDescription());

        return to;
    }
}
