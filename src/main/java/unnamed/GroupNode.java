package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Abstract class for tree nodes containing other tasks.
 */
public abstract class GroupNode extends ScheduleTask {
    /**
     * Constructs a node with the specified parent.
     * 
     * @param parent  the parent.
     */
    public GroupNode(ParentedNode parent) {
        super(parent);
    }


    // Property Accessors

    /** Returns the sort key of the first child in this container node. */
    public String getSortKey() {
        // Needs at least one child: getFirstChild returns null on an empty node. The same holds
        // for the other first-child accessors below.
        return getFirstChild().getSortKey();
    }

    /** Returns the text of the first child in this container node. */
    public String getText() {
        return getFirstChild().getText();
    }

    /** Returns the days of the first child in this container node. */
    public DaySelection getDays() {
        return getFirstChild().getDays();
    }

    /** Returns the alternative days of the first child in this container node. */
    public DaySelection getAltDays() {
        return getFirstChild().getAltDays();
    }

    /** Returns the program structure of the first child in this container node. */
    public String getStructure() {
        return getFirstChild().getStructure();
    }

    /** Returns true if any child was on air at the last schedule. */
    public boolean isActive() {
        return anyChildActive;
    }

    
    // Scheduling

    /**
     * Returns true if any child matches the given date, day mask and time.
     */
    public boolean matches(Date date, DayMask mask, Time time) {
        // Stops at the first matching child, so later children are not checked.
        Iterator iter = childNodes.iterator();
        while (iter.hasNext()) {
            ScheduleTask child = (ScheduleTask) iter.next();
            if (child.matches(date, mask, time)) {
                return true;
            }
        }
        return false;
    }

    /** Schedules the children at the given date, days and time, then updates the flags. */
    public void schedule(Date date, DayMask dayMask, Time time, double solarFlux, double month, double dayOfMonth, double hour, StationKey home) {
        // Cleared first so a result from an earlier schedule cannot survive when no child is
        // active now.
        anyChildActive = false;
        Iterator iter = childNodes.iterator();
        while (iter.hasNext()) {
            ScheduleTask child = (ScheduleTask) iter.next();
            child.schedule(date, dayMask, time, solarFlux, month, dayOfMonth, hour, home);
            if (child.isActive()) {
                anyChildActive = true;
            }
        }
        // Runs after the loop because it reads anyChildActive, which is only final once every
        // child has been scheduled.
        updateFlags();
    }


    /* ---------------------------------------------------------------------- */
    
    
    /** updates the flags after a schedule is complete. */
    public void updateFlags() {
        // getFrequency in this class always builds a FrequencyList, so the cast holds here. Each
        // entry is treated as a flag whose own iterator yields leaf flags.
        Iterator iter = ((FrequencyList) getFrequency()).iterator();
        while (iter.hasNext()) {
            Flag merged = (Flag) iter.next();
    		if (anyChildActive) {
                boolean anyMarked = false;
                boolean anyEnabled = false;
                Iterator iter2 = merged.iterator();
                while (iter2.hasNext()) {
					Flag leaf = (Flag) iter2.next();
                    // Unmarked leaves count for neither result, so enabled is only taken from
                    // marked leaves.
                    if (!leaf.isMarked()) {
						continue;
                    }
                    anyMarked = true;
                    if (leaf.isEnabled()) {
						anyEnabled = true;
						// anyMarked is already true here, so stopping early loses nothing.
						break;
                    }
                }
                merged.setMarked(anyMarked);
                merged.setEnabled(anyEnabled);
    		} else {
    			// With no child on air, every merged flag is reset to unmarked and enabled.
    			merged.setMarked(false);
    			merged.setEnabled(true);
    		}
        }
    }

    /**
     * Joins the values from each contained entry. 
     * @param cachedVal      the cached value (if any).
     * @param builder        the builder to use if no cached value.
     * @param splitOnComma   whether or not to split each value on commas.
     * @return the cached or joined resource values.
     */
    public String joinValues(String cachedVal, CellTextBuilder builder, boolean splitOnComma) {
        // A non-null cachedVal is returned as is; pass null to force a rebuild. An empty result is
        // stored as an empty string, so it is not rebuilt on the next call.
        if (cachedVal == null) {
            ArrayList split = new ArrayList();
            Iterator iter = leafIterator();
            while (iter.hasNext()) {
                String value = builder.getText((Cell) iter.next());
                if (value == null) {
                    continue;
                }
                // Example with splitting: the values "fr, en" and "en" yield fr and en once each,
                // joined after sorting as "en, fr". Tokens are trimmed before the duplicate check,
                // and StringTokenizer skips empty tokens between consecutive commas.
                if (splitOnComma && value.indexOf(',')  != -1) {
                    StringTokenizer tokenizer = new StringTokenizer(value, ",");
                    while (tokenizer.hasMoreTokens()) {
                        String token = tokenizer.nextToken().trim();
                        if (!split.contains(token)) {
                            split.add(token);
                        }
                    }
                } else {
                    if (!split.contains(value)) {
                        split.add(value);
                    }
                }
            }
            StringBuffer result = new StringBuffer();
            // Sorted with the collator from CollatorProvider rather than by char value.
            Collections.sort(split, CollatorProvider.getCollator());
            Iterator iter2 = split.iterator();
            while (iter2.hasNext()) {
                String value = String.valueOf(iter2.next()).trim();
                // Blank entries are dropped here, after trimming, so no empty item or doubled
                // separator appears.
                if (value.length() > 0) {
                    if (result.length() > 0) {
                        result.append(", ");
                    }
                    result.append(value);
                }
            }
            cachedVal = result.toString();
            // The builder decides which field of this node receives the joined text.
            builder.setText(this, cachedVal);
        }
        return cachedVal;
    }

    /** Returns the joined languages of the contained entries. */
    public String getLabel() {
        return joinValues(cachedLabels, LABELS, true);
    }

    /**
     * Returns the frequencies of the active children; the list stays empty
     * unless at least one child is active.
     */
	public Toggleable getFrequency() {
    	// Built once and reused while cachedFrequency is non-null. Only frequencies that report
    	// active are added, so with no active child the list is empty.
    	if (cachedFrequency == null) {
            boolean any = false;
            Iterator iter = childIterator();
            while (iter.hasNext()) {
                ScheduleTask child = (ScheduleTask) iter.next();
                Toggleable frequency = child.getFrequency();
                if (frequency.isActive()) {
                    any = true;
                    break;
                }
            }
    		FrequencyList result = new FrequencyList();
            Iterator iter2 = childIterator();
    		while (iter2.hasNext()) {
    		    ScheduleTask child = (ScheduleTask) iter2.next();
    			Toggleable frequency = child.getFrequency();
    			if (any && frequency.isActive()) {
                    result.add(child.getFrequency());
    			}
    		}
            cachedFrequency = result;
    	}
    	return cachedFrequency;
	}

	/** Returns the powers of the children. */
	public Summary getPower() {
        if (cachedPower == null) {
            Describable result = new Describable();
            Iterator iter = childIterator();
            while (iter.hasNext()) {
                ScheduleTask child = (ScheduleTask) iter.next();
                result.add(child.getPower());
            }
            cachedPower = result;
        }
        return cachedPower;
    }
    
    /** Returns the azimuths of the children. */
    public ValueSet getAzimuth() {
        if (cachedAzimuth == null) {
            MultiValue result = new MultiValue();
            Iterator iter = childIterator();
            while (iter.hasNext()) {
                ScheduleTask child = (ScheduleTask) iter.next();
                result.add(child.getAzimuth());
            }
            cachedAzimuth = result;
        }
        return cachedAzimuth;
    }

    /** Returns the contained resource names. */
    public String getName() {
        return joinValues(name, NAME, false);
    }
    
    /**
     * Returns the accumulated regions of the children.
     */
    public Region getRegion() {
        if (cachedRegion == null) {
            cachedRegion = new Region();
            Iterator iter = childIterator();
            while (iter.hasNext()) {
                ScheduleTask child = (ScheduleTask) iter.next();
                cachedRegion.add(child.getRegion());
            }
        }
        return cachedRegion;
    }

    /** Returns the contained resource codes. */
    public String getCode() {
        return joinValues(code, CODE, true);
    }

    /** Returns the target zones of the children. */
    public Emission getTargetZones() {
        if (cachedTargetZones == null) {
            PackedMarks result = new PackedMarks();
            Iterator iter = childIterator();
            while (iter.hasNext()) {
                ScheduleTask child = (ScheduleTask) iter.next();
                result.unionWith(child.getTargetZones());
            }
            cachedTargetZones = result;
        }
        return cachedTargetZones;
    }

    /** Returns the contained resource status codes. */
    public String getState() {
        return joinValues(state, STATE, false);
    }

    /** Returns the joined remarks of the contained entries. */
    public String getRemarks() {
        return joinValues(cachedRemarks, REMARKS, false);
    }


    /* ---------------------------------------------------------------------- */
    
    
    /** Returns a combination of all the information for use in a group node. */
    public DataPoint getCombinedItem() {
        // An empty node drops any earlier combined result and returns null, leaving uniqueCount
        // unchanged.
        if (getChildCount() == 0) {
            combinedCache = null;
        } else if (combinedCache == null) {
            // Distinct locations are gathered from all leaves, descending through nested groups.
            // Equality follows DataPoint's equals and hashCode.
            HashSet<DataPoint> locations = new HashSet<>();
            Iterator iter3 = leafIterator();
            while (iter3.hasNext()) {
                ScheduleTask child = (ScheduleTask) iter3.next();
                DataPoint item = child.getLocation();
                if (!locations.contains(item)) {
                    locations.add(item);
                }
            }
            // Updated only when the combined result is rebuilt; until then it stays at its initial
            // -1.
            this.uniqueCount = locations.size();
            if (locations.isEmpty()) {
                combinedCache = null;
            } else if (locations.size() != 1) {
                // Several distinct sites: a new point with no single site stands for them all.
                combinedCache = new DataPoint(null);
                // Passing null as the cached value forces each of these joins to be rebuilt from
                // the leaves.
                joinValues(null, LOCATION_LABEL, false);
                joinValues(null, LOCATION_REGION, false);
                joinValues(null, LOCATION_COUNTRY, false);
                joinValues(null, LOCATION_COUNTRY_CODE, false);
                // One location with complete coordinates is enough to show the various-sites
                // placeholder instead of StationKey.DEFAULT.
                boolean anyComplete = false;
                Iterator iter1 = locations.iterator();
                while (iter1.hasNext()) {
                    DataPoint item = (DataPoint) iter1.next();
                    if (item != null && item.getCoordinates().isComplete()) {
                        anyComplete = true;
                        break;
                    }
                }
                StationKey coordinates;
                if (!anyComplete) {
                    coordinates = StationKey.DEFAULT;
                } else {
                    coordinates = variousSites;
                }
                combinedCache.setCoordinates(coordinates);
                ZoneList zones = new ZoneList();
                Iterator iter4 = locations.iterator();
                while (iter4.hasNext()) {
                    DataPoint item = (DataPoint) iter4.next();
                    zones.add(item.getZone());
                }
                combinedCache.setZone(zones);
            } else {
                // Exactly one distinct location: that same object is returned, not a new point.
                combinedCache = (DataPoint) locations.toArray()[0];
            }
        }
        return combinedCache;
    }

    /** Returns the combined location of the leaves. */
    public DataPoint getLocation() {
        return getCombinedItem();
    }
    
    /** Rebuilds the joined site countries when several distinct sites are combined. */
    public void refreshCombined() {
        // Nothing to rejoin before getCombinedItem has built a result, or when uniqueCount is at
        // most one, including its initial -1.
        if (combinedCache == null) return;
        int total = getUniqueCount();
        if (total <= 1) return;
        joinValues(null, LOCATION_COUNTRY, false);
    }

    
    /* ---------------------------------------------------------------------- */

    
    /** Caches of the joined values of the children. */
    public boolean anyChildActive;
    public String cachedLabels;
    public Summary cachedPower;
    public String cachedRemarks;
    public ValueSet cachedAzimuth;
    public Region cachedRegion;
    public Emission cachedTargetZones;
    public DataPoint combinedCache;
    public Toggleable cachedFrequency;

    /** Joins the languages of the leaves into cachedLabels. */
    public static final CellTextBuilder LABELS = new CellTextBuilder() {
        public String getText(Cell cell) {
            return cell.getLabel();
        }

        // The cell is cast to GroupNode, so this builder only fits group nodes.
        public void setText(Cell cell, String text) {
            ((GroupNode) cell).cachedLabels = text;
        }
    };

    /** Joins the remarks of the leaves into cachedRemarks. */
    public static final CellTextBuilder REMARKS = new CellTextBuilder() {
        public String getText(Cell cell) {
            return cell.getRemarks();
        }

        // Like LABELS, usable only with GroupNode cells.
        public void setText(Cell cell, String text) {
            ((GroupNode) cell).cachedRemarks = text;
        }
    };

    /** The number of distinct sites among the leaves. */
    public int uniqueCount = -1;
    
    /**
     * Returns the number of distinct sites among the leaves.
     * 
     * @return the number of distinct sites.
     */
    public int getUniqueCount() {
        return this.uniqueCount;
    }

	/** The child nodes. */
	public List childNodes = new ArrayList<>();

	/**
	 * Adds a child node.
	 * 
	 * @param child
	 *            the child to add.
	 */
	public void addChild(ScheduleTask child) {
		this.childNodes.add(child);
	}

	/**
	 * Returns the total number of children.
	 * 
	 * @return the count.
	 */
	public int getChildCount() {
		return this.childNodes.size();
	}

	/**
	 * Returns an unary iterator over the children.
	 * 
	 * @return the iterator.
	 */
	public Iterator childIterator() {
		return this.childNodes.iterator();
	}
	
	/**
	 * Sorts the children and returns an unary iterator over them.
	 * 
	 * @return the iterator.
	 */
	public Iterator sortedChildIterator(Comparator comp) {
		// Sorts childNodes in place, so the new order persists and changes which child
		// getFirstChild and the first-child accessors use.
		Collections.sort(childNodes, comp);
		return this.childNodes.iterator();
	}

	/**
	 * Returns an unary iterator over the leaf nodes.
	 * 
	 * @return the iterator.
	 */
	public Iterator leafIterator() {
		// Depth-first over nested groups. Each child that is not a GroupNode is wrapped in a
		// one-element iterator, so both kinds go through nested.
		return new Iterator() {
			public Iterator children = null;

			public Iterator nested = null;

			{
				this.children = childIterator();
			}

			// Advances past groups that hold no leaves, so hasNext is false once only empty groups
			// remain.
			public boolean hasNext() {
				// steps over groups without leaves, and finds the next leaf
				while (((this.nested == null) || !this.nested.hasNext())
					&& this.children.hasNext()) {
					Object item = this.children.next();
					this.nested = (item instanceof GroupNode) ? ((GroupNode) item).leafIterator()
						: Collections.singletonList(item).iterator();
				}
				// After the loop, either nested has an element or the children are exhausted.
				return this.children.hasNext()
					|| (this.nested != null)
					&& this.nested.hasNext();
			}

			public Object next() {
				// hasNext moves nested onto the next leaf, so the nested branch below normally
				// returns.
				if (hasNext()) {
					if ((this.nested != null)
						&& this.nested.hasNext()) {
						return this.nested.next();
					}
					Object item = this.children.next();
					if (item instanceof GroupNode) {
						this.nested = ((GroupNode) item).leafIterator();
						return next();
					} else {
						return item;
					}
				}
				throw new NoSuchElementException();
			}

			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}

	/** Returns the first child. */
	public ScheduleTask getFirstChild() {
		return (this.childNodes.size() > 0) ? (ScheduleTask) childNodes
				.get(0) : null;
	}

	/** Refreshes all child nodes and clears the accumulated lists. */
	public void refresh() {
		Iterator iter = childIterator();
		while (iter.hasNext()) {
			ScheduleTask child = (ScheduleTask) iter.next();
			child.refresh();
		}
        // Only the coverage and source lists are cleared, so the next iterateChildren or
        // iterateDependencies call rebuilds them. The cached fields of this class keep their
        // values.
        children = null;
        dependencies = null;
	}
	

    // Dependencies
    
    /** Returns the child iterator. */
    @Override
    public Iterator iterateChildren() {
        if (getChildren() == null) {
            // Set to an empty list before collecting, since addCoverage appends to it. A non-null
            // list also counts as already built.
            children = new ArrayList();
            // Each child's iterateChildren may build its own coverage first, so nested groups are
            // collected bottom-up.
            collectCoverage();
        }
        return super.iterateChildren();
    }

    /** Returns the parent iterator. */
    @Override
    public Iterator iterateDependencies() {
        if (getDependencies() == null) {
            dependencies = new ArrayList();
            collectSources();
        }
        return super.iterateDependencies();
    }

    @Override
    public boolean hasCoverage() {
        // Builds both lists if needed, but the result reflects coverage only, not sources.
        if (getChildren() == null) {
            children = new ArrayList();
            collectCoverage();
        }
        if (getDependencies() == null) {
            dependencies = new ArrayList();
            collectSources();
        }
        return getChildren() != null && getChildren().size() > 0;
    }

	/**
	 * Accumulates the children range coverage for containers.
	 */
	public void collectCoverage() {
		Iterator iter = childIterator();
		while (iter.hasNext()) {
			ScheduleTask child = (ScheduleTask) iter.next();
			Iterator childChildren = child.iterateChildren();
			while (childChildren.hasNext()) {
				addCoverage((TimeInterval) childChildren.next());
			}
		}
	}

	/**
	 * Adds an item to be counted within the current overall range coverage.
	 * 
	 * @param range
	 *            the item to count.
	 */
	public void addCoverage(TimeInterval range) {
		// A copy is stored so the child's interval object is not shared with this list. mergeAll
		// runs after every addition.
		children.add(range.copy());
		TimeInterval.mergeAll(children);
	}
    
    /**
     * Accumulates the children range sources for containers.
     */
    public void collectSources() {
        Iterator iter = childIterator();
        while (iter.hasNext()) {
            ScheduleTask child = (ScheduleTask) iter.next();
            Iterator childParents = child.iterateDependencies();
            while (childParents.hasNext()) {
                addSource((TimeInterval) childParents.next());
            }
        }
    }

    /**
     * Adds a source to be counted within the current overall range sources.
     * 
     * @param range
     *            the item to count.
     */
    public void addSource(TimeInterval range) {
        // Copied for the same reason as in addCoverage.
        dependencies.add(range.copy());
        TimeInterval.mergeAll(dependencies);
    }
    
    /**
     * Placeholder for  a row with various sites on it.
     */
    private static final StationKey variousSites = new StationKey(
            new Longitude() {
                @Override
                public String toString() {
                    // Both coordinates print the same localized text. This point marks a row whose
                    // leaves have several sites, at least one with complete coordinates.
                    return LocalizedText.stripMnemonic("various.coordinate");
                }
            },
            new Latitude() {
                @Override
                public String toString() {
                    return LocalizedText.stripMnemonic("various.coordinate");
                }        
            }
        );
}
