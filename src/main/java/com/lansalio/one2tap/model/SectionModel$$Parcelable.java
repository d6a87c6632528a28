/*
 * Writes a SectionModel, including its whole list of articles, into a Parcel and reads it back for
 * the Parcelable machinery. The static read and write share one IdentityCollection with the
 * article and media wrappers they call, so an article or media instance appearing more than once
 * in a section is written once and restored as a single shared object. CREATOR and writeToParcel
 * each start a new map. read must take values in exactly the order write puts them, including the
 * flag ints for nullable fields.
 */
package com.lansalio.one2tap.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SectionModel$$Parcelable
    implements Parcelable, ParcelWrapper<SectionModel>
{

    private SectionModel sectionModel$$0;
    public static final Creator<SectionModel$$Parcelable> CREATOR = new Creator<SectionModel$$Parcelable>() {

        @Override
        public SectionModel$$Parcelable createFromParcel(Parcel parcel) {
            return new SectionModel$$Parcelable(SectionModel$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public SectionModel$$Parcelable[] newArray(int i) {
            return new SectionModel$$Parcelable[i];
        }

    }
;

    public SectionModel$$Parcelable(SectionModel SectionModel)
    {
        sectionModel$$0 = SectionModel;
    }

    /**
     * An already seen key returns the built section; a key that is reserved but unfinished means a
     * cycle and throws.
     */
    public static SectionModel read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        if(identityMap.containsKey(identity))
        {
            if(identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (SectionModel)identityMap.get(identity);
        } else
        {
            // Reserves a slot and stores the empty section before reading fields, marking it as
            // under construction for nested reads.
            int i = identityMap.reserve();
            SectionModel SectionModel = new SectionModel();
            identityMap.put(i, SectionModel);
            SectionModel.sectionIcon = parcel.readString();
            SectionModel.midAdCode = parcel.readString();
            int j;
            // active is a primitive boolean sent as 1 or 0; any value other than 1 reads as false.
            if(parcel.readInt() == 1)
                j = 1;
            else
                j = 0;
            SectionModel.active = j != 0;
            SectionModel.interAdCode = parcel.readString();
            SectionModel.uuid = parcel.readString();
            SectionModel.topAdCode = parcel.readString();
            Integer integer;
            Integer integer1;
            ArrayList<ArticleModel> articles;
            // interAdFirstPos and interAdInterval each use a flag int, negative for null, followed
            // by the value only when present; an interval of 5 is stored as 1, 5.
            if(parcel.readInt() < 0)
                integer = null;
            else
                integer = Integer.valueOf(parcel.readInt());
            SectionModel.interAdFirstPos = integer;
            SectionModel.lastAdCode = parcel.readString();
            if(parcel.readInt() < 0)
                integer1 = null;
            else
                integer1 = Integer.valueOf(parcel.readInt());
            SectionModel.interAdInterval = integer1;
            SectionModel.name = parcel.readString();
            SectionModel.sectionType = parcel.readString();
            SectionModel.permalink = parcel.readString();
            // Article count, -1 for a null list; each article is read with the shared identity
            // map.
            int i1 = parcel.readInt();
            if(i1 < 0)
                articles = null;
            else
            {
                articles = new ArrayList<ArticleModel>(i1);
                for(int k = 0; k < i1; k++)
                    articles.add(com.lansalio.one2tap.model.ArticleModel$$Parcelable.read(parcel, identityMap));

            }
            SectionModel.articles = articles;
            SectionModel.md5 = parcel.readString();
            // Binds the finished section to the key from the parcel so later references return it.
            identityMap.put(identity, SectionModel);
            return SectionModel;
        }
    }

    public static void write(SectionModel SectionModel, Parcel parcel, int i, IdentityCollection identityMap)
    {
        // -1 from getKey means the section is new to this parcel; otherwise only its key is
        // written and the fields are skipped.
        int j = identityMap.getKey(SectionModel);
        if(j != -1)
        {
            parcel.writeInt(j);
        } else
        {
            parcel.writeInt(identityMap.put(SectionModel));
            parcel.writeString(SectionModel.sectionIcon);
            parcel.writeString(SectionModel.midAdCode);
            int k;
            if(SectionModel.active)
                k = 1;
            else
                k = 0;
            parcel.writeInt(k);
            parcel.writeString(SectionModel.interAdCode);
            parcel.writeString(SectionModel.uuid);
            parcel.writeString(SectionModel.topAdCode);
            // Flag int first: -1 for null, 1 when a value follows; read relies on this pair.
            if(SectionModel.interAdFirstPos == null)
                parcel.writeInt(-1);
            else
                parcel.writeInt(1);
            if(SectionModel.interAdFirstPos != null)
                parcel.writeInt(SectionModel.interAdFirstPos.intValue());
            parcel.writeString(SectionModel.lastAdCode);
            if(SectionModel.interAdInterval == null)
                parcel.writeInt(-1);
            else
                parcel.writeInt(1);
            if(SectionModel.interAdInterval != null)
                parcel.writeInt(SectionModel.interAdInterval.intValue());
            parcel.writeString(SectionModel.name);
            parcel.writeString(SectionModel.sectionType);
            parcel.writeString(SectionModel.permalink);
            // Writes the size, then each article through the article wrapper, which in turn writes
            // their thumbnails and media; a null list is written as -1.
            List list = SectionModel.articles;
            if(list == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(list.size());
                Iterator iterator = SectionModel.articles.iterator();
                while(iterator.hasNext()) 
                    com.lansalio.one2tap.model.ArticleModel$$Parcelable.write((ArticleModel)iterator.next(), parcel, i, identityMap);
            }
            parcel.writeString(SectionModel.md5);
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
        // A fresh identity map per top-level write, matching the fresh map createFromParcel uses
        // for reading.
        write(sectionModel$$0, parcel, i, new IdentityCollection());
    }

    @Override
    public SectionModel getParcel()
    {
        return sectionModel$$0;
    }


}
