/*
 * Writes a FlagItem's fields into an Android Parcel and rebuilds a FlagItem from one. Parceler's
 * IdentityCollection makes an object met twice in one parcel get written once and read back as the
 * same instance. writeToParcel and CREATOR each begin with an empty collection, and the static
 * write and read pass it on into CountryKnowledge$$Parcelable for the knowledge field. The order
 * is: identity int, continent name or null, code, emoji, name, unicode, two booleans as ints, then
 * knowledge. Read consumes the fields in exactly this order, so a new field has to go in at the
 * same place on both sides. spannableEmoji is not written.
 */
package com.rennerex.rennerex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class FlagItem$$Parcelable
    implements Parcelable, ParcelWrapper<FlagItem>
{

  private FlagItem flagItem$$0;

  public FlagItem$$Parcelable(FlagItem flagItem$$2) {
    flagItem$$0 = flagItem$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(flagItem$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(FlagItem flagItem$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // A FlagItem already in the collection is written as its key alone, with no fields after it.
    int identity$$0 = identityMap$$0 .getKey(flagItem$$1);
    if (identity$$0 != -1) {
      parcel$$1 .writeInt(identity$$0);
    } else {
      parcel$$1 .writeInt(identityMap$$0 .put(flagItem$$1));
      Continent continent$$0 = flagItem$$1 .continent;
      parcel$$1 .writeString((continent$$0 == null)?null:continent$$0 .name());
      parcel$$1 .writeString(flagItem$$1 .code);
      parcel$$1 .writeString(flagItem$$1 .emoji);
      parcel$$1 .writeString(flagItem$$1 .name);
      parcel$$1 .writeString(flagItem$$1 .unicode);
      // Booleans are stored as 1 or 0, and read treats only 1 as true.
      parcel$$1 .writeInt((flagItem$$1 .allowUseAsLocation ? 1 : 0));
      parcel$$1 .writeInt((flagItem$$1 .selected ? 1 : 0));
      CountryKnowledge$$Parcelable.write(flagItem$$1 .knowledge, parcel$$1, flags$$0, identityMap$$0);
    }
  }

  @Override
  public int describeContents() {
    return  0;
  }

  @Override
  public FlagItem getParcel() {
    return flagItem$$0;
  }

  public static FlagItem read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    String string$$0;
    FlagItem flagItem$$1;
    int identity$$1 = parcel$$3 .readInt();
    if (identityMap$$1 .containsKey(identity$$1)) {
      if (identityMap$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      flagItem$$1 = ((FlagItem) identityMap$$1 .get(identity$$1));
    } else {
      // A slot is reserved and the empty item is stored under it before any field is read, so the
      // collection already holds the item while the nested CountryKnowledge is read.
      int reservation$$0 = identityMap$$1 .reserve();
      FlagItem flagItem$$2 = new FlagItem();
      identityMap$$1 .put(reservation$$0, flagItem$$2);
      string$$0 = parcel$$3 .readString();
      flagItem$$2 .continent = ((string$$0 == null)?null:Enum.valueOf(Continent.class, string$$0));
      flagItem$$2 .code = parcel$$3 .readString();
      flagItem$$2 .emoji = parcel$$3 .readString();
      flagItem$$2 .name = parcel$$3 .readString();
      flagItem$$2 .unicode = parcel$$3 .readString();
      flagItem$$2 .allowUseAsLocation = (parcel$$3 .readInt() == 1);
      flagItem$$2 .selected = (parcel$$3 .readInt() == 1);
      // The shared identityMap is passed on, so knowledge objects repeated across the parcel
      // resolve to one instance.
      CountryKnowledge knowledge$$0 = CountryKnowledge$$Parcelable.read(parcel$$3, identityMap$$1);
      flagItem$$2 .knowledge = knowledge$$0;
      flagItem$$1 = flagItem$$2;
      // Storing under the identity taken from the parcel lets later occurrences of that number
      // return this same instance.
      identityMap$$1 .put(identity$$1, flagItem$$1);
    }
    return flagItem$$1;
  }

  public final static Parcelable.Creator<FlagItem$$Parcelable> CREATOR = new Parcelable.Creator<FlagItem$$Parcelable>() {


    @Override
    public FlagItem$$Parcelable[] newArray(int size) {
      return new FlagItem$$Parcelable[size] ;
    }

    @Override
    public FlagItem$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new FlagItem$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

  }
  ;

}
