/*
 * Wraps a Continent so it can travel in an Android Parcel. Writing and reading go through
 * Parceler's IdentityCollection, so a value already seen in the same parcel is written only as its
 * identity number. writeToParcel and CREATOR.createFromParcel each start a fresh collection and
 * hand off to the static write and read, which FlagItem$$Parcelable also calls with its own shared
 * collection. Both sides keep the same order: an int identity, then, only for a first occurrence,
 * the constant's name or null.
 */
package com.rennerex.rennerex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Continent$$Parcelable
    implements Parcelable, ParcelWrapper<Continent>
{

  private Continent continent$$0;

  public Continent$$Parcelable(Continent continent$$2) {
    continent$$0 = continent$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(continent$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * For example, a first Continent gets a new key from put, and its name follows that key. A later
   * occurrence of the same value writes only the earlier key.
   */
  public static void write(Continent continent$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0 .getKey(continent$$1);
    if (identity$$0 != -1) {
      parcel$$1 .writeInt(identity$$0);
    } else {
      parcel$$1 .writeInt(identityMap$$0 .put(continent$$1));
      Continent continent$$2 = continent$$1;
      parcel$$1 .writeString((continent$$2 == null)?null:continent$$2 .name());
    }
  }

  @Override
  public int describeContents() {
    return  0;
  }

  @Override
  public Continent getParcel() {
    return continent$$0;
  }

  public static Continent read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    String string$$0;
    Continent continent$$1;
    int identity$$1 = parcel$$3 .readInt();
    // A known identity returns the value cached earlier. An identity that is reserved but not yet
    // filled belongs to an object still being built, so reading stops with an exception.
    if (identityMap$$1 .containsKey(identity$$1)) {
      if (identityMap$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      continent$$1 = ((Continent) identityMap$$1 .get(identity$$1));
    } else {
      string$$0 = parcel$$3 .readString();
      // Enum.valueOf throws IllegalArgumentException for a name that matches no constant, so
      // constant names must agree between the writer and the reader.
      Continent continent$$0 = ((string$$0 == null)?null:Enum.valueOf(Continent.class, string$$0));
      identityMap$$1 .put(identity$$1, continent$$0);
      continent$$1 = continent$$0;
    }
    return continent$$1;
  }

  public final static Parcelable.Creator<Continent$$Parcelable> CREATOR = new Parcelable.Creator<Continent$$Parcelable>() {


    @Override
    public Continent$$Parcelable[] newArray(int size) {
      return new Continent$$Parcelable[size] ;
    }

    @Override
    public Continent$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new Continent$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

  }
  ;

}
