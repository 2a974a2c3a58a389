/*
 * Wraps a CountryKnowledge so it can travel in a Parcel. write and read share one
 * IdentityCollection per top-level call. An instance seen before is written as its key alone, and
 * on reading that key maps back to the same object, so shared references survive the round trip.
 * The two strings are written and read in the same order, iso2 then iso3; changing one side
 * without the other corrupts every later field.
 */
package com.rennerex.rennerex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class CountryKnowledge$$Parcelable
    implements Parcelable, ParcelWrapper<CountryKnowledge>
{

  private CountryKnowledge countryKnowledge$$0;

  public CountryKnowledge$$Parcelable(CountryKnowledge countryKnowledge$$2) {
    countryKnowledge$$0 = countryKnowledge$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A fresh collection is used for each writeToParcel, matching the fresh one in
    // createFromParcel, so keys only have meaning within one parcel.
    write(countryKnowledge$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * Writes the identity key, then iso2 and iso3 when the key is new; null has the reserved key 0.
   */
  public static void write(CountryKnowledge countryKnowledge$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // -1 means this instance has not yet been written into this parcel.
    int identity$$0 = identityMap$$0 .getKey(countryKnowledge$$1);
    if (identity$$0 != -1) {
      parcel$$1 .writeInt(identity$$0);
    } else {
      parcel$$1 .writeInt(identityMap$$0 .put(countryKnowledge$$1));
      parcel$$1 .writeString(countryKnowledge$$1 .iso2);
      parcel$$1 .writeString(countryKnowledge$$1 .iso3);
    }
  }

  @Override
  public int describeContents() {
    return  0;
  }

  @Override
  public CountryKnowledge getParcel() {
    return countryKnowledge$$0;
  }

  public static CountryKnowledge read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    CountryKnowledge countryKnowledge$$1;
    int identity$$1 = parcel$$3 .readInt();
    // A known key returns the instance already built. A key that is still reserved means that
    // instance is under construction, which signals a loop.
    if (identityMap$$1 .containsKey(identity$$1)) {
      if (identityMap$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      countryKnowledge$$1 = ((CountryKnowledge) identityMap$$1 .get(identity$$1));
    } else {
      // The key is reserved before the object is built, so a nested read of it would be detected.
      // The object is then stored under both the reservation and the key read from the parcel.
      int reservation$$0 = identityMap$$1 .reserve();
      CountryKnowledge countryKnowledge$$2 = new CountryKnowledge();
      identityMap$$1 .put(reservation$$0, countryKnowledge$$2);
      countryKnowledge$$2 .iso2 = parcel$$3 .readString();
      countryKnowledge$$2 .iso3 = parcel$$3 .readString();
      countryKnowledge$$1 = countryKnowledge$$2;
      identityMap$$1 .put(identity$$1, countryKnowledge$$1);
    }
    return countryKnowledge$$1;
  }

  public final static Parcelable.Creator<CountryKnowledge$$Parcelable> CREATOR = new Parcelable.Creator<CountryKnowledge$$Parcelable>() {


    @Override
    public CountryKnowledge$$Parcelable[] newArray(int size) {
      return new CountryKnowledge$$Parcelable[size] ;
    }

    @Override
    public CountryKnowledge$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new CountryKnowledge$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

  }
  ;

}
