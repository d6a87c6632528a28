/*
 * Writes a MediaModel into a Parcel and reads it back for the Parcelable machinery, and the
 * article wrapper also calls it for thumbnails and media lists. Each media is prefixed with an
 * identity key from the shared IdentityCollection, so one instance written twice in a parcel
 * becomes a key reference and reads back as the same object. Fields must be read in exactly the
 * order they are written.
 */
package com.lansalio.one2tap.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lansalio.one2tap.view.adtype.MediaKind;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MediaModel$$Parcelable
    implements Parcelable, ParcelWrapper<MediaModel>
{

    private MediaModel mediaModel$$0;
    public static final Creator<MediaModel$$Parcelable> CREATOR = new Creator<MediaModel$$Parcelable>() {

        @Override
        public MediaModel$$Parcelable createFromParcel(Parcel parcel) {
            return new MediaModel$$Parcelable(MediaModel$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public MediaModel$$Parcelable[] newArray(int i) {
            return new MediaModel$$Parcelable[i];
        }

    }
;

    public MediaModel$$Parcelable(MediaModel MediaModel)
    {
        mediaModel$$0 = MediaModel;
    }

    /**
     * A known key returns the already built media; a key that is still reserved signals a cycle
     * and raises ParcelerRuntimeException.
     */
    public static MediaModel read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        if(identityMap.containsKey(identity))
        {
            if(identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (MediaModel)identityMap.get(identity);
        } else
        {
            int i = identityMap.reserve();
            MediaModel MediaModel = new MediaModel();
            identityMap.put(i, MediaModel);
            MediaModel.tinyThumb = parcel.readString();
            MediaModel.largeThumb = parcel.readString();
            MediaModel.legend = parcel.readString();
            MediaModel.videoId = parcel.readString();
            MediaModel.source = parcel.readString();
            MediaModel.videoPlatform = parcel.readString();
            MediaModel.mediumThumb = parcel.readString();
            // The MediaKind travels as its enum name; null stays null, and Enum.valueOf throws
            // IllegalArgumentException for a name the enum lacks.
            String s = parcel.readString();
            MediaKind type;
            if(s == null)
                type = null;
            else
                type = Enum.valueOf(MediaKind.class, s);
            MediaModel.type = type;
            MediaModel.xlargeThumb = parcel.readString();
            MediaModel.uuid = parcel.readString();
            Boolean boolean1;
            // Nullable Boolean: a negative flag means null; otherwise the next int is the value,
            // and only 1 reads as true.
            if(parcel.readInt() < 0)
                boolean1 = null;
            else
                boolean1 = Boolean.valueOf(parcel.readInt() == 1);
            MediaModel.articleThumb = boolean1;
            MediaModel.smallThumb = parcel.readString();
            // Binds the finished media to the key from the parcel so later references resolve to
            // this instance.
            identityMap.put(identity, MediaModel);
            return MediaModel;
        }
    }

    public static void write(MediaModel MediaModel, Parcel parcel, int i, IdentityCollection identityMap)
    {
        // getKey returns -1 for a media not yet written in this parcel; otherwise only the key is
        // written.
        int j = identityMap.getKey(MediaModel);
        if(j != -1)
        {
            parcel.writeInt(j);
        } else
        {
            parcel.writeInt(identityMap.put(MediaModel));
            parcel.writeString(MediaModel.tinyThumb);
            parcel.writeString(MediaModel.largeThumb);
            parcel.writeString(MediaModel.legend);
            parcel.writeString(MediaModel.videoId);
            parcel.writeString(MediaModel.source);
            parcel.writeString(MediaModel.videoPlatform);
            parcel.writeString(MediaModel.mediumThumb);
            String s;
            if(MediaModel.type == null)
                s = null;
            else
                s = MediaModel.type.name();
            parcel.writeString(s);
            parcel.writeString(MediaModel.xlargeThumb);
            parcel.writeString(MediaModel.uuid);
            // Writes -1 for null, else 1 then 1 or 0; false becomes the ints 1, 0.
            if(MediaModel.articleThumb == null)
                parcel.writeInt(-1);
            else
                parcel.writeInt(1);
            if(MediaModel.articleThumb != null)
                parcel.writeInt(MediaModel.articleThumb.booleanValue() ? 1 : 0);
            parcel.writeString(MediaModel.smallThumb);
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
        // Each top-level write starts a fresh identity map, so sharing is detected only within one
        // parcel.
        write(mediaModel$$0, parcel, i, new IdentityCollection());
    }

    @Override
    public MediaModel getParcel()
    {
        return mediaModel$$0;
    }


}
