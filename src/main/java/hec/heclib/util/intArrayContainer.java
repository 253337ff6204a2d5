package hec.heclib.util;

import java.io.Serializable;
import java.util.Arrays;

/**
* HEC-DSS interface library and utilities
* hec.heclib.util.intArrayContainer
*
*/
public class intArrayContainer implements Serializable
  {
/**
dataset array
@serial
**/
  public int[] array;
/**
length of dataset array  (ie number of elements
@serial
**/
  public int length;


/**
Create empty container.
**/
  public intArrayContainer()
    {
    array = null;
    length = 0;
    }

/**
Create container.  This does NOT duplicate the incoming array.
Just references it.
@param	values	array of values for container
**/
  public intArrayContainer(int[] values)
    {
    // The caller's array is shared, so later writes through either reference are seen by both; a
    // null argument throws here.
    array = values;
    length = values.length;
    }

/**
Create empty container with given number of elements.
@param	numberElements	number of elements to be included.
@see	#size
**/
  public intArrayContainer(int numberElements)
    {
    array = new int[numberElements];
    length = numberElements;
    }

/**
Create  container with given number of elements;  initial values are set to given value.
@param	numberElements	 number of elements to be included.
@param initialValue    initial value for elements
@see	#size
**/
  public intArrayContainer(int numberElements, int initialValue)
    {
    array = new int[numberElements];
    length = numberElements;
    // A fresh int array is already zero, so this loop matters only for a non-zero initial value.
    for (int i = 0; i < numberElements; ++i)
      {
      array[i] = initialValue; 
      }
    }
/**
Set the size of the container to length.
@return zero if sucessful.
@param length	length of container, in elements.
@see #size
**/
  public int setSize( int length )
    {
    // Zero or negative lengths empty the container and report -1 instead of allocating.
    if( length < 1 )
      {
      this.length = 0;
      array = null;
      return( -1 );
      }

    this.length = length;
    // The old contents are discarded, not preserved; use resize to keep data.
    array = new int[length];

    for ( int i = 0; i < length; i++)
      {
      array[i] = Integer.MIN_VALUE;
      }
    return( 0 );
    }
/**
Return length, in elements of container
@return number of elements in container
@see #setSize(int length)
**/
  public int size()
    {
    return( length );
    }
/**
Return element value that is the num'th element of array
@return  value of element 'num'th in array
@param elementNumber element number
**/
  public int value(int elementNumber )
    {
    // Out-of-range indexes return the undefined marker instead of throwing, so callers cannot tell
    // an undefined element from a bad index.
    if (((elementNumber >= 0) && (elementNumber < length)) == false) return( Integer.MIN_VALUE );
    return( array[elementNumber] );
    }
/**
Resize container, making it given number of elements; undefined values are set to Integer.MIN_VALUE.
Data are preserved, from first element.  Additional elements are added to the end of the data.
@return 0 if successful
@param newNumberElements new length of this object, in elements.
@see #size
**/
  public int resize(int newNumberElements)
    {
	// Copying starts at old element 0 into new element 0, so growing appends undefined values and
	// shrinking drops the tail.
	return resize(newNumberElements, 0, 0);
	}
/**
Left-shift data, discarding the first (zero-base index) elements.  If the shift number is
outside the array the contents are set to undefined values.
@param shiftNumber number of elements (zero-base index)
@see #size
**/
  public void shiftLeft(int shiftNumber)
    {
	int[] temp;

	if (array == null) return;
	// This bounds check reads array.length, so it relies on the null check above.
	if (((shiftNumber >= 0) && (shiftNumber < array.length)) == false)
	  {
	  Arrays.fill(array,Integer.MIN_VALUE);
	  return;
	  }
	if (array == null) return;

	temp = new int[array.length];
	// Example: length 5, shift 2 copies old elements 2..4 into 0..2, then 3..4 become undefined.
	System.arraycopy(array,shiftNumber,temp,0,array.length-shiftNumber);
	for (int i = temp.length-shiftNumber; i < temp.length; ++i)
	  {
	  temp[i] = Integer.MIN_VALUE;
	  }

    array = temp;
	// Length becomes the physical array length, even if it had been smaller.
	length = array.length;
	return;
	}

/**
Resize container, making the ending at given start position element the ending position of the data.  If adding extra elements, add at the 
beginning.  If deleting elements, delete at the beginning.  Fill added elements with undefined values.
@return 0 if successful
@param newNumberElements new length of this object, in elements.
@param atElnew  element that is current position of data.
@see #size
**/
  public int resize(int newNumberElements, int atElnew)
    {
	if( newNumberElements < 1 )
      {
      length = 0;
      if (array != null) array = null;
      return( -1 );
      }

	// atElnew marks where undefined slots are inserted when growing, or from where elements are
	// skipped when shrinking.
	if (atElnew < 0) atElnew = 0;     //  force to first element

	int[] temp = new int[newNumberElements];
	if( temp == null ) return( -1 );
//
//  make all new elements (added or deleted)
// start after atElnew

	int diff = newNumberElements - length;

	int x = 0;
	if (diff > 0)    //  adding elements
	  {
      x = 0;
	  // Example: length 4, new size 6, atElnew 1 gives diff 2 and y 2; slots 1..2 are undefined
	  // and old 0..3 fill slots 0, 3, 4, 5.
	  int y = (atElnew+diff)-1;
	  for (int i = 0; i < newNumberElements; ++i)
	    {
	    if ((i >= atElnew) && (i <= y) || (x >= length))
		  {
	      temp[i] = Integer.MIN_VALUE;
		  }
		else
		  {
	      temp[i] = array[x];
		  ++x;
		  }
	    }
	  }
	else   //  removing (or adding at front) elements
	  {
	  for (int i = 0; i < newNumberElements; ++i)
	    {
		// diff is zero or negative here, so from atElnew on the source index jumps ahead by -diff;
		// length 5, new size 3, atElnew 1 copies old 0, 3, 4.
		if (i >= atElnew) x = i - diff;
		else x = i;

		if (x < length)
		  {
		  temp[i] = array[x];
		  }
		else
		  {
          temp[i] = Integer.MIN_VALUE;
		  }
		}
	  }

	length = newNumberElements;
	array = temp;
	return( 0 );
	}
/**
Resize container, copying the old elements beginning at oldBegin into the new array
beginning at newBegin.  All other elements are set to undefined values.
If oldBegin = 10, and newBegin = 8, then start with oldArray[10], copy into
newArray beginning at tempArray[8].
@return 0 if successful
@param newNumberElements new length of this object, in elements.
@param oldBegin begin copying at this element of the old array
@param newBegin begin incorporating old elements at this element of the new array
@see #size
**/
  public int resize(int newNumberElements, int oldBegin, int newBegin)
    {
	if( newNumberElements < 1 )
      {
      length = 0;
      if (array != null) array = null;
      return( -1 );
      }
	if (oldBegin < 0) oldBegin = 0;
	if (newBegin < 0) newBegin = 0;
	// Clamping keeps the copy inside both arrays; an oldBegin equal to length copies nothing.
	if (oldBegin > length) oldBegin = length;
	if (newBegin > newNumberElements) newBegin = newNumberElements;

	int[] temp = new int[newNumberElements];
	if( temp == null ) return( -1 );
//
//  using incoming oldBegin and newBegin, start copying from old array at oldBegin, into new array at newBegin.
//
	int arrayNdx = 0;
	// pos is one past the last new slot fed from the old data. Example: length 12, oldBegin 10,
	// newBegin 8 fills new 8..9 from old 10..11.
	int pos = length - oldBegin + newBegin;
	for (int i = 0; i < newNumberElements; ++i)
	  {
	  if ((i >= newBegin) && (i < pos))
	    {
		arrayNdx = oldBegin + (i-newBegin);
	    temp[i] = array[arrayNdx];
	    }
	  else
	    {
		temp[i] = Integer.MIN_VALUE; 
	    }
	  }
	length = newNumberElements;
	array = temp;
	return( 0 );
	}

/**
Return maximum value in container, positioned at element's zero-based position.  Skip undefined values in the data.
@param containerElementNumber  element number of maximum value in container
@see                  #size()
@return               Maximum value in container.
**/
  public int maximum(intContainer containerElementNumber)
    {
	if (isDefined(containerElementNumber) == false)
	  return Integer.MIN_VALUE;

    // isDefined has already moved the index to the first defined element, so the scan starts from
    // a real value rather than the undefined marker.
    int maximum = array[containerElementNumber.value];

    for (int i = containerElementNumber.value; i < length; ++i)
      {
        if (array[i] != Integer.MIN_VALUE)
          {
          if (array[i] > maximum)
            {
            maximum = array[i];
            // On return the container holds the index of the first occurrence of the maximum.
            containerElementNumber.value= i;
            }
        }
      }

    return(maximum);
	}
/**
Return minimum value in container, positioned at element's zero-based position.  Skip undefined values in the data.
@param containerElementNumber  element number of minimum value in container
@see                  #size()
@return               minimum value in container.
**/

  public int minimum(intContainer containerElementNumber)
    {
	if (isDefined(containerElementNumber) == false)
      return Integer.MIN_VALUE;

    int minimum = array[containerElementNumber.value];

    for (int i = containerElementNumber.value; i < length; ++i)
      {
        if (array[i] != Integer.MIN_VALUE)
          {
          if (array[i] < minimum)
            {
            minimum = array[i];
            // On return the container holds the index of the first occurrence of the minimum.
            containerElementNumber.value = i;
            }
          }
      }

    return(minimum);
    }

/**
Return minimum value in container.  Skip undefined values in the data.  Do not return position within array.
@see                  #size()
@return               minimum value in container.
**/
  public int minimum()
    {
      intContainer ic = new intContainer();

      return minimum(ic);
    }

/**
Return maximum value in container.  Skip undefined values in the data.  Do not return position within array.
@see                  #size()
@return               maximum value in container.
**/
  public int maximum()
    {
      intContainer ic = new intContainer();

      return maximum(ic);
    }


  public boolean isDefined(intContainer containerElementNumber)
    {
    // The index is reset to 0 first, so it is 0 whenever false is returned.
    containerElementNumber.value = 0;

    if (array == null || length == 0)
      return false;

    // On success the container holds the index of the first element that is not Integer.MIN_VALUE.
    for (int i = 0; i < length; ++i)
      {
        if (array[i] != Integer.MIN_VALUE)
          {
            containerElementNumber.value = i;
            return(true);
          }
      }

      return false;
    }

  public boolean isDefined()
    {
    intContainer ic = new intContainer(0);

    return isDefined(ic);
    }

}
