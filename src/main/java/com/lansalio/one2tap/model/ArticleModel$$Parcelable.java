/*
 * Writes an ArticleModel into an Android Parcel and reads it back field by field, so it can travel
 * as a Parcelable. CREATOR and writeToParcel each start a fresh IdentityCollection and delegate to
 * the static read and write, which the section wrapper also calls for nested articles. Each
 * article is prefixed with an identity key, so an instance met twice in one parcel is written once
 * and read back as the same object. read must consume values in exactly the order write produces
 * them.
 */
package com.lansalio.one2tap.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ArticleModel$$Parcelable
    implements Parcelable, ParcelWrapper<ArticleModel>
{

    private ArticleModel articleModel$$0;
    public static final Creator<ArticleModel$$Parcelable> CREATOR = new Creator<ArticleModel$$Parcelable>() {

            @Override
            public ArticleModel$$Parcelable createFromParcel(Parcel parcel) {
                return new ArticleModel$$Parcelable(ArticleModel$$Parcelable.read(parcel, new IdentityCollection()));
            }

            @Override
            public ArticleModel$$Parcelable[] newArray(int i) {
                return new ArticleModel$$Parcelable[i];
            }

    }
;

    public ArticleModel$$Parcelable(ArticleModel articleModel)
    {
        articleModel$$0 = articleModel;
    }

    /**
     * Returns the cached instance when its key was already read; a key that is only reserved means
     * the object is still being built, so the read stops with an exception instead of looping.
     */
    public static ArticleModel read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        if(identityMap.containsKey(identity))
        {
            if(identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (ArticleModel)identityMap.get(identity);
        } else
        {
            // The new article is registered under a reserved slot before its fields are read, so
            // nested reads can tell it is under construction.
            int i = identityMap.reserve();
            ArticleModel articleModel = new ArticleModel();
            identityMap.put(i, articleModel);
            articleModel.summary = parcel.readString();
            articleModel.sectionSource = parcel.readString();
            // The thumbnail goes through the media wrapper with the same identity map, so it may
            // come back as the same instance as an entry of medias.
            articleModel.thumbnail = com.lansalio.one2tap.model.MediaModel$$Parcelable.read(parcel, identityMap);
            articleModel.author = parcel.readString();
            articleModel.title = parcel.readString();
            articleModel.type = parcel.readString();
            articleModel.uuid = parcel.readString();
            ArrayList<MediaModel> medias;
            // A count of -1 stands for a null list, not an empty one.
            int k = parcel.readInt();
            if(k < 0)
                medias = null;
            else
            {
                medias = new ArrayList<MediaModel>(k);
                for(int j = 0; j < k; j++)
                    medias.add(com.lansalio.one2tap.model.MediaModel$$Parcelable.read(parcel, identityMap));
            }
            articleModel.medias = medias;
            articleModel.modificationDate = (Date)parcel.readSerializable();
            articleModel.content2 = parcel.readString();
            articleModel.content1 = parcel.readString();
            articleModel.permalink = parcel.readString();
            articleModel.publicationDate = (Date)parcel.readSerializable();
            Integer integer;
            // Nullable Integer: a flag int, negative for null, then the value only when present;
            // an order of 3 is stored as 1 then 3.
            if(parcel.readInt() < 0)
                integer = null;
            else
                integer = Integer.valueOf(parcel.readInt());
            articleModel.order = integer;
            articleModel.md5 = parcel.readString();
            // Registers the finished article under the key read from the parcel, so later
            // references to that key resolve to it.
            identityMap.put(identity, articleModel);
            return articleModel;
        }
    }

    /**
     * A key already in the map means the article was written earlier in this parcel, so only its
     * key is written.
     */
    public static void write(ArticleModel articleModel, Parcel parcel, int i, IdentityCollection identityMap)
    {
        int j = identityMap.getKey(articleModel);
        if(j != -1)
        {
            parcel.writeInt(j);
        } else
        {
            parcel.writeInt(identityMap.put(articleModel));
            parcel.writeString(articleModel.summary);
            parcel.writeString(articleModel.sectionSource);
            com.lansalio.one2tap.model.MediaModel$$Parcelable.write(articleModel.thumbnail, parcel, i, identityMap);
            parcel.writeString(articleModel.author);
            parcel.writeString(articleModel.title);
            parcel.writeString(articleModel.type);
            parcel.writeString(articleModel.uuid);
            List list = articleModel.medias;
            if(list == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(list.size());
                Iterator iterator = articleModel.medias.iterator();
                while(iterator.hasNext()) 
                    com.lansalio.one2tap.model.MediaModel$$Parcelable.write((MediaModel)iterator.next(), parcel, i, identityMap);
            }
            parcel.writeSerializable(articleModel.modificationDate);
            parcel.writeString(articleModel.content2);
            parcel.writeString(articleModel.content1);
            parcel.writeString(articleModel.permalink);
            parcel.writeSerializable(articleModel.publicationDate);
            // Mirrors the read: -1 for a null order, otherwise 1 followed by the value.
            if(articleModel.order == null)
                parcel.writeInt(-1);
            else
                parcel.writeInt(1);
            if(articleModel.order != null)
                parcel.writeInt(articleModel.order.intValue());
            parcel.writeString(articleModel.md5);
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // A new identity map per call means instance sharing is kept only within this one parcel.
        write(articleModel$$0, parcel, i, new IdentityCollection());
    }

    @Override
    public ArticleModel getParcel()
    {
        return articleModel$$0;
    }


}
