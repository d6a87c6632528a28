/*
 * Room DAO for sections that combines generated queries with hand-written logic. Section rows are
 * fetched by active flag, type or name and converted to SectionModel objects through
 * ArticleMapper. Writes assign or clear each section's display order before inserting with
 * REPLACE. getSectionItems pairs each active section with its articles through the article DAO
 * held by the ContentStore singleton, while addArticleToSection and deleteSectionArticles maintain
 * the sectionarticlecrossref links.
 */
package com.lansalio.one2tap.persistence.favorite;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.lansalio.one2tap.model.ArticleMapper;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.persistence.ContentStore;
import com.lansalio.one2tap.persistence.SectionType;
import com.lansalio.one2tap.persistence.entity.Section;
import com.lansalio.one2tap.persistence.entity.SectionArticle;
import com.lansalio.one2tap.persistence.relation.SectionWithArticles;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class SectionDao {

    @Query("SELECT * FROM section WHERE active = 1 ORDER BY `order` ASC")
    protected abstract List<Section> findActiveSections();

    @Query("SELECT * FROM section ORDER BY `order`, name ASC")
    public abstract List<Section> findAllSectionsSorted();

    @Query("SELECT * FROM section WHERE active = 1 ORDER BY `order` ASC")
    protected abstract List<Section> findActiveSectionsSorted();

    @Query("SELECT * FROM section WHERE sectionType = :sectionType AND active = 1 ORDER BY `order` ASC")
    protected abstract List<Section> findActiveSectionsByType(int sectionType);

    /**
     * Results are grouped by sectionType and then by name. A row whose sectionType is NULL is also
     * left out, because `!=` against NULL is never true.
     */
    @Query("SELECT * FROM section WHERE sectionType != :sansSection ORDER BY sectionType, name ASC")
    protected abstract List<Section> findSectionsExcludingType(int sansSection);

    /**
     * The stored name is lowercased but the argument is not, so callers must pass a lowercase
     * name, as getSectionByName does.
     */
    @Query("SELECT * FROM section WHERE LOWER(name) = :sectionName")
    protected abstract Section findSectionByName(String sectionName);

    @Transaction
    public void insertSectionsWithOrder(List<Section> sections) {
        int index = 1;
        for (Section section : sections) {
            // The main section is recognised by a position equal to the MAIN_SECTION ordinal; a
            // null position throws a NullPointerException here.
            if (section.getPosition().equals(SectionType.MAIN_SECTION.ordinal())) {
                section.setOrder(0);
            } else if (section.isVisible()) {
                section.setOrder(index);
                index++;
            } else {
                section.setOrder(null);
            }
            insertSection(section);
        }
    }

    /**
     * Runs as one transaction, so the section list and each section's articles are read together.
     * Sections keep the `order` ascending sequence of findActiveSections, and one article query
     * runs per section.
     */
    @Transaction
    public List<SectionWithArticles> getSectionItems() {
        List<SectionWithArticles> sectionWithArticles = new ArrayList<>();
        for (Section section : findActiveSections()) {
            SectionWithArticles sectionWithArticle = new SectionWithArticles();
            sectionWithArticle.setSection(section);
            sectionWithArticle.setArticles(ContentStore.getInstance().getArticleDao().getSectionArticles(section.getUuid()));
            sectionWithArticles.add(sectionWithArticle);
        }
        return sectionWithArticles;
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract void insertSection(Section section);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract void insertSectionArticle(SectionArticle sectionArticle);

    @Delete
    public abstract void deleteSection(Section sectionEntity);

    public void deleteSectionModel(SectionModel sectionModel) {
        Section sectionEntity = ArticleMapper.toSectionEntity(sectionModel, null);
        deleteSection(sectionEntity);
    }

    /**
     * Returns only active search-type sections, in ascending `order`.
     */
    public List<SectionModel> getSearchSections() {

        List<SectionModel> results = new ArrayList<>();

        List<Section> internalResults = findActiveSectionsByType(SectionType.SEARCH_SECTION.ordinal());
        for (Section s : internalResults) {
            results.add(ArticleMapper.toSectionModel(s));
        }

        return results;
    }

    public List<SectionModel> getActiveSections() {
        List<SectionModel> results = new ArrayList<>();

        List<Section> internalResults = findActiveSectionsSorted();
        for (Section s : internalResults) {
            results.add(ArticleMapper.toSectionModel(s));
        }

        return results;
    }

    /**
     * Inactive sections are included too, and ties in `order` are broken by name.
     */
    public List<SectionModel> getAllSections() {
        List<SectionModel> results = new ArrayList<>();

        List<Section> internalResults = findAllSectionsSorted();
        for (Section s : internalResults) {
            results.add(ArticleMapper.toSectionModel(s));
        }

        return results;
    }

    public List<SectionModel> getNonSearchSections() {

        List<SectionModel> results = new ArrayList<>();

        List<Section> internalResults = findSectionsExcludingType(SectionType.SEARCH_SECTION.ordinal());
        for (Section s : internalResults) {
            results.add(ArticleMapper.toSectionModel(s));
        }

        return results;
    }

    public SectionModel getSectionByName(String sectionName) {
        // Lowercasing here pairs with LOWER(name) in the query to give a case-insensitive match. A
        // null sectionName throws a NullPointerException.
        Section section = findSectionByName(sectionName.toLowerCase());
        return ArticleMapper.toSectionModel(section);
    }

    public List<SectionModel> getNonMainSections() {

        List<SectionModel> results = new ArrayList<>();

        List<Section> internalResults = findSectionsExcludingType(SectionType.MAIN_SECTION.ordinal());
        for (Section s : internalResults) {
            results.add(ArticleMapper.toSectionModel(s));
        }

        return results;
    }

    public void updateSection(SectionModel sectionModel, Integer order) {
        // An inactive section gets a null order whatever value is passed. saveSection then also
        // clears the order when the entity is not visible.
        Integer finalOrder = sectionModel.isActive() ? order : null;
        Section sectionEntity = ArticleMapper.toSectionEntity(sectionModel, finalOrder);
        saveSection(sectionEntity);
    }

    public void saveSection(Section sectionEntity) {
        // Hidden sections never keep an order, the same rule insertSectionsWithOrder applies.
        if (!sectionEntity.isVisible()) sectionEntity.setOrder(null);
        insertSection(sectionEntity);
    }

    /**
     * Inserted with REPLACE, so a row that collides on the cross-reference table's key is
     * overwritten with the new position.
     */
    public void addArticleToSection(String sectionId, String articleId, int articlePosition) {
        SectionArticle sectionArticle = new SectionArticle();
        sectionArticle.setArticleUuid(articleId);
        sectionArticle.setSectionUuid(sectionId);
        sectionArticle.setPosition(articlePosition);
        insertSectionArticle(sectionArticle);
    }

    @Query("DELETE FROM sectionarticlecrossref WHERE sectionUuid = :sectionUuid")
    public abstract void deleteSectionArticles(String sectionUuid);

    @Query("UPDATE section SET md5 = :sectionMd5 WHERE uuid = :sectionId")
    public abstract void updateSectionMd5(String sectionId, String sectionMd5);

    @Query("UPDATE section SET sectionIcon = :sectionIcon WHERE uuid = :sectionUuid")
    public abstract void updateSectionIcon(String sectionUuid, String sectionIcon);


    /**
     * The mapper receives a null order because insertSectionsWithOrder then assigns each section's
     * order from its place in newSections.
     */
    public void replaceSections(List<SectionModel> newSections) {
        List<Section> entitySections = new ArrayList<>();
        for (SectionModel s : newSections) {
            entitySections.add(ArticleMapper.toSectionEntity(s, null));
        }

        insertSectionsWithOrder(entitySections);
    }

    @Query("SELECT permalink FROM section WHERE uuid = :sectionId")
    public abstract String getSectionPermalink(String sectionId);
}
